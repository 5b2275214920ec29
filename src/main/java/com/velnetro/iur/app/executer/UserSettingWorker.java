/*
 * Checks for an app update and downloads a file to a given path, reporting both to the presenter.
 * Download status goes through one presenter method whose progress argument also marks the state:
 * a fraction between 0 and 1 while running, 1.0 when done and -1.0 on failure.
 */
package com.velnetro.iur.app.executer;

import android.util.Log;

import com.velnetro.chxy.packet.response.common.UpdateResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.UserSettingContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.io.File;

import static android.content.ContentValues.TAG;

public class UserSettingWorker implements UserSettingContract.UserSettingExecute {

    private UserSettingContract.UserSettingPresenter presenter;

    public UserSettingWorker(UserSettingContract.UserSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Handle of the current download, passed along with every downloadResult call.
     */
    private WebTask webTask;

    @Override
    public void loadVersionInfo() {
        WebServiceManage.getService(CommonService.class).checkUpdate().setCallback(new SCallBack<UpdateResponse>() {
            @Override
            public void callback(boolean isok, String msg, UpdateResponse response) {
                presenter.versionResult(isok, msg, response);
            }
        });
    }

    @Override
    public void loadDownloadApk(String url, final String path) {
        Log.e(TAG, "loadDownloadApk: " + path );
        webTask = WebServiceManage.getService(SystemService.class).downloadFile(url, path).setCallback(new SProgressCallback<File>() {
            @Override
            public void onProgress(float progress) {
                // Only fractions strictly between 0 and 1 are forwarded, so a raw 0.0 or 1.0 is
                // dropped and 1.0 and -1.0 reach the presenter only from the final callback.
                if (progress > 0 && progress < 1) {
                    presenter.downloadResult(progress,path,null,webTask);
                }
            }

            @Override
            public void callback(boolean isok, String msg, File response) {
                if (isok) {
                    // Success puts the path in the third argument as well, while failure puts the
                    // server message there instead.
                    presenter.downloadResult(1.0F,path,path,webTask);
                }else {
                    presenter.downloadResult(-1.0F,path,msg,webTask);
                }
            }
        });
    }

}
