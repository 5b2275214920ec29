/*
 * Sends a password reset for a phone number, with the new password and SMS code, through
 * CommonService. It then passes the server's success flag and message to the presenter.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.ResetPasswordContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

public class ResetPasswordWork implements ResetPasswordContract.ResetPasswordExecute{

    private ResetPasswordContract.ResetPasswordPresenter presenter;

    public ResetPasswordWork(ResetPasswordContract.ResetPasswordPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void loadResetPassword(String phone, String pwd, String captcha) {
        // Nothing is stored locally. Unlike registration, the request headers and the current user
        // are left as they are.
        WebServiceManage.getService(CommonService.class).resetPassword(phone, pwd, captcha).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.resetPasswordResult(isok, msg);
            }
        });
    }
}
