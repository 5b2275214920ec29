/*
 * Pairs an APK download to a given save path with a version check. Download progress, the path, a
 * message and the WebTask come back through one callback.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.common.UpdateResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.frame.repertory.remote.WebTask;

public class UserSettingContract {

    public interface UserSettingPresenter extends BasePresenter<UserSettingExecute> {
        void downloadResult(float progress, String apkSavePath, String msg, WebTask webTask);
        void versionResult(boolean isok,  String msg, UpdateResponse updateRes);
    }

    public interface UserSettingExecute extends BaseExecuter {
        void loadDownloadApk(String url, String apkSavePath);

        void loadVersionInfo();

    }


}
