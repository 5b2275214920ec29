/*
 * Drives the demand detail screen. It loads a demand by id, follows its author or the demand
 * itself, posts a message about the demand, records a view, and downloads an attached file with
 * progress. Each reply goes to the presenter given at construction.
 */
package com.velnetro.iur.app.executer;

import android.os.Build;
import android.util.Log;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.MessageType;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.DemandDetailsContract;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.io.File;

public class DemandDetailsWorker implements DemandDetailsContract.DemandDetailsExecuter {

    private DemandDetailsContract.DemandDetailsPresenter presenter;
    private static final String TAG ="DemandDetailsWorker" ;

    public DemandDetailsWorker(DemandDetailsContract.DemandDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadNeedDetails(long id) {
        WebServiceManage.getService(DemandService.class).get(id).setCallback(new SCallBack<DemandDetailResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandDetailResponse res) {
                // Success passes a null message and the response, and failure passes the message
                // and a null response, so the presenter can branch on which one is null.
                if (isok) presenter.loadNeedDetailsResult(null,res);
                else presenter.loadNeedDetailsResult(msg,null);
            }
        });
    }

    /**
     * For any other type, no request is made and followAuthorRes is never called, so the presenter
     * hears nothing.
     */
    @Override
    public void followAuthor(long tid, int type) {
        // only user (4) or organisation (5) authors can be followed
        if(type==ContentType.USER||type==ContentType.ORG)
        WebServiceManage.getService(UserService.class).follow(tid,type).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.followAuthorRes(isok,msg);
            }
        });
    }

    @Override
    public void followNeed(long tid) {
        // Following a demand uses the same follow endpoint as authors, with the type fixed to
        // DEMAND and no type check.
        WebServiceManage.getService(UserService.class).follow(tid,ContentType.DEMAND).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.followNeedRes(isok,msg);
            }
        });
    }

    @Override
    public void addLiuyan(long needId, long toId, int toType, String content) {
        // The message is filed under MessageType.DEMAND against needId, while toId, toType and
        // content pass through unchanged.
        WebServiceManage.getService(UserService.class).message(needId,MessageType.DEMAND,toId,toType,content).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.liuyanRes(isok,msg);
            }
        });
    }

    @Override
    public void tongJi(Long id) {
        // The same statistics call as the article screen, but tagged DEMAND, and its reply is
        // never read.
        WebServiceManage.getService(SystemService.class).statistics(id,ContentType.DEMAND, Build.MANUFACTURER,android.os.Build.VERSION.RELEASE, android.os.Build.MODEL);
    }

    /**
     * Set from setCallback's return value. The callbacks pass their own download's task to the
     * presenter, so a later download does not stand in for an earlier one.
     */
    private WebTask webTask;

    @Override
    public void loadDownloadFile(String url, String targetPath) {
        // Logs the target path at error level, under a label that names loadDownloadApk.
        Log.e(TAG, "loadDownloadApk: " +targetPath);
        final WebTask<File> task = WebServiceManage.getService(SystemService.class).downloadFile(url, targetPath);
        webTask = task
                .setCallback(new SProgressCallback<File>() {
                    @Override
                    public void onProgress(float progress) {
                        // Only values strictly between 0 and 1.0 are forwarded, with a null third
                        // argument. The end of the download is reported from callback.
                        if(progress>0&&progress<1.0f){
                            presenter.downloadResult(progress,targetPath,null,task);
                        }
                    }
                    @Override
                    public void callback(boolean isok, String msg, File res) {
                        // On success the third argument is the saved path, equal to targetPath. On
                        // failure it is the error message, with progress -1.0. For example, a
                        // failed download reports (-1.0, path, msg, task).
                        if(isok){
                            presenter.downloadResult(1.0f,targetPath,targetPath,task);
                        }else
                            presenter.downloadResult(-1.0f,targetPath,msg,task);
                    }
                });
    }

}
