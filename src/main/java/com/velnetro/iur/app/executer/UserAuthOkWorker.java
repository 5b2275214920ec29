/*
 * Fetches the current user's authentication details from the user service and passes the success
 * flag, message and response unchanged to the presenter. The method returns at once, and the
 * result arrives later through the callback.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.user.UserAuthInfoResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserAuthOkContract;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class UserAuthOkWorker implements UserAuthOkContract.UserAuthOkExecute {

    private UserAuthOkContract.UserAuthOkPresenter presenter;

    public UserAuthOkWorker(UserAuthOkContract.UserAuthOkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadAuthOkInfo() {
        WebServiceManage.getService(UserService.class).getAuthInfo().setCallback(new SCallBack<UserAuthInfoResponse>() {
            @Override
            public void callback(boolean isok, String msg, UserAuthInfoResponse response) {
                presenter.authOkInfoResult(isok,msg,response);
            }
        });
    }
}
