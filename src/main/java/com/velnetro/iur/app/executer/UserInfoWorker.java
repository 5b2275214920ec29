/*
 * Reads and edits the logged-in user's profile. loadUserInfo answers at once from the in-memory
 * account held by AppContext. saveUserInfo sends changes to the server and, only on success,
 * copies the non-null fields into that account and writes it to the local database. uploadUserHead
 * sends an avatar file, forwarding each progress value and finally the returned file URL.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.constant.FileType;
import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.UserInfoContract;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.io.File;

public class UserInfoWorker implements UserInfoContract.UserInfoExecuter {

    private UserInfoContract.UserInfoPresenter userInfoPresenter;

    public UserInfoWorker(UserInfoContract.UserInfoPresenter userInfoPresenter) {
        this.userInfoPresenter = userInfoPresenter;
    }

    @Override
    public void loadUserInfo() {
        // No server call is made: the values come from the cached account, which must already be
        // set, so the result is always success with "OK".
        UserAccountBean userInfo = AppContext.self().CURRENT_LOGIN_USER;
        // The auth entry is flagged only when the org state is OrgState.NO_EXISTS. Any other org
        // state clears the flag, whatever the personal-auth value passed last.
        boolean showAuth = userInfo.getOrgState() == OrgState.NO_EXISTS;
        userInfoPresenter.loadUserInfoResult(true,"OK",userInfo.getNickName(),
                userInfo.getUserHead(),
                userInfo.getUserAbout(),userInfo.getPhone(),
                showAuth,userInfo.getPersonAuth());
    }

    @Override
    public void saveUserInfo(final String name, final String bio, final String head) {
        WebServiceManage.getService(UserService.class).update(name,bio,head).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                if (isok) {
                    UserAccountBean userInfo = AppContext.self().CURRENT_LOGIN_USER;
                    // A field is overwritten only when its argument passes CommonUtil.isNotNull.
                    // For example, passing null for bio keeps the old bio in both the cache and
                    // the database.
                    if (CommonUtil.isNotNull(name)) {
                        userInfo.setNickName(name);
                    }
                    if (CommonUtil.isNotNull(head)) {
                        userInfo.setUserHead(head);
                    }
                    if (CommonUtil.isNotNull(bio)) {
                        userInfo.setUserAbout(bio);
                    }
                    // Persists the updated cached account, matching the row by its userId.
                    DatabaseManage.update(userInfo, "userId=?", String.valueOf(userInfo.getUserId()));
                    userInfoPresenter.saveUserInfoResult(isok);
                }else {
                    userInfoPresenter.saveUserInfoResult(false);
                }
            }
        });
    }

    @Override
    public void uploadUserHead(File file) {
        WebServiceManage.getService(SystemService.class)
                .uploadFile(FileType.USER_AVATAR,file)
                .setCallback(new SProgressCallback<SystemService.UploadResponse>() {
            @Override
            public void onProgress(float progress) {
                userInfoPresenter.uploadUserHeadProgress(progress);
            }

            @Override
            public void callback(boolean isok, String msg, SystemService.UploadResponse response) {
                // A null response yields a null URL instead of an exception, so the presenter must
                // check the flag or the URL.
                userInfoPresenter.uploadUserHeadRes(isok,msg,response != null ? response.getFileUrl() : null);
            }
        });
    }
}
