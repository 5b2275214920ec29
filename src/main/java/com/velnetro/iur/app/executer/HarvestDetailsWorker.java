/*
 * Drives the network side of a harvest detail screen: loading the detail, following its author or
 * the harvest itself, posting a message about it, recording a view statistic with device data, and
 * downloading an attached file with progress. Each method issues one asynchronous service call and
 * reports through the presenter given at construction, except the statistic call, which sets no
 * callback and reports nothing. The only shared state is webTask, which each new download
 * overwrites.
 */
package com.velnetro.iur.app.executer;

import android.os.Build;
import android.util.Log;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.MessageType;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.HarvestDetailsContract;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.io.File;

public class HarvestDetailsWorker implements HarvestDetailsContract.HarvestDetailsExecuter {
    private HarvestDetailsContract.HarvestDetailsPresenter presenter;

    public HarvestDetailsWorker(HarvestDetailsContract.HarvestDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadDetails(long id) {
        WebServiceManage.getService(HarvestService.class).get(id).setCallback(new SCallBack<HarvestDetailResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestDetailResponse res) {
                // The presenter gets an error string or a response, never both: success passes
                // null for the message, failure passes null for the response.
                if(isok){
                    presenter.loadDetailsResult(null,res);
                }else{
                    presenter.loadDetailsResult(msg,null);
                }
            }
        });
    }

    @Override
    public void followAuthor(long id, int type) {
        // Only user and organization authors are sent to the server; any other type is rejected
        // locally with a fixed error message and no request is made.
        if(type == ContentType.USER||type ==ContentType.ORG){
            WebServiceManage.getService(UserService.class).follow(id,type).setCallback(new SCallBack<Response>() {
                @Override
                public void callback(boolean isok, String msg, Response res) {
                    presenter.followAuthorRes(isok,msg);
                }
            });
        }else{
            presenter.followAuthorRes(false,"信息错误");
        }
    }

    @Override
    public void followHarvest(long id) {
        // Following a harvest reuses the generic follow call with the harvest content type.
        WebServiceManage.getService(UserService.class).follow(id,ContentType.HARVEST).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.followHarvestRes(isok,msg);
            }
        });
    }

    @Override
    public void addLiuyan(long harvestId, long toId, int toType, String content) {
        // The message is tied to the harvest by its id and the harvest message type, and addressed
        // to the given target id and type.
        WebServiceManage.getService(UserService.class).message(harvestId,MessageType.HARVEST,toId,toType,content).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.liuyanRes(isok,msg);
            }
        });
    }

    @Override
    public void tongJi(Long id) {
        // Manufacturer, OS release and model come from android.os.Build; the returned task gets no
        // callback, so the outcome is never observed.
        WebServiceManage.getService(SystemService.class).statistics(id,ContentType.HARVEST, Build.MANUFACTURER,
                Build.VERSION.RELEASE, Build.MODEL);
    }

    private WebTask webTask;
    /**
     * Each presenter call carries its own download's task. Reported progress: strictly
     * between 0 and 1 while downloading, 1 on success, -1 on failure.
     */
    @Override
    public void loadDownloadFile(String url, final String savePath) {
        Log.e("Statistics","loadDownloadApk: "+savePath);
        // webTask holds the task of the latest download; starting another one replaces it.
        final WebTask<File> task = WebServiceManage.getService(SystemService.class).downloadFile(url,savePath);
        webTask = task.setCallback(new SProgressCallback<File>() {
            @Override
            public void onProgress(float progress) {
                if(progress > 0 && progress < 1){
                    presenter.downloadResult(progress,savePath,null,task);
                }
            }

            @Override
            public void callback(boolean isok, String msg, File res) {
                if(isok){
                    // On success the save path fills both the path and result slots; on failure
                    // the server message takes the result slot instead.
                    presenter.downloadResult(1,savePath,savePath,task);
                }else{
                    presenter.downloadResult(-1,savePath,msg,task);
                }
            }
        });
    }
}
