/*
 * Sends the current and the new password to the user service and hands the outcome to the
 * presenter given at construction.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.ChangePasswordContract;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class ChangePasswordWorker implements ChangePasswordContract.ChangePasswordExecute {

    private ChangePasswordContract.ChangePasswordPresenter presenter;

    /**
     * The presenter is stored as is and only used inside the request callback, so a null one fails
     * only when the reply arrives.
     */
    public ChangePasswordWorker(ChangePasswordContract.ChangePasswordPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void loadChangePassword(String raw_password, String new_password) {
        // The Response body is ignored, and only the flag and message reach resetPasswordResult.
        WebServiceManage.getService(UserService.class).changePwd(raw_password,new_password).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.resetPasswordResult(isok,msg);
            }
        });
    }

}
