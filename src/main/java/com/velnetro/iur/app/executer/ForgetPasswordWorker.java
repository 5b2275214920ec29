/*
 * Sends an SMS code to a phone and checks a code the user entered, the two steps of password
 * recovery, through the common web service. Each reply's success flag and message go to the
 * presenter given at construction. Both calls are asynchronous, so results arrive only through the
 * presenter's callbacks, not as return values.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.ForgetPasswordContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

public class ForgetPasswordWorker implements ForgetPasswordContract.ForgetPasswordExecute {

    private ForgetPasswordContract.ForgetPasswordPresenter passwordPresenter;

    public ForgetPasswordWorker(ForgetPasswordContract.ForgetPasswordPresenter passwordPresenter) {
        this.passwordPresenter = passwordPresenter;
    }


    @Override
    public void getCode(final String phone) {
        WebServiceManage.getService(CommonService.class).smsForgetCode(phone).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                passwordPresenter.codeResult(isok,msg);
            }
        });
    }

    @Override
    public void checkCode(String phone, String code) {
        // The response body is ignored here as in getCode; only the flag and message reach the
        // presenter.
        WebServiceManage.getService(CommonService.class).smsCodeCheck(phone,code).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                passwordPresenter.codeCheckResult(isok,msg);
            }
        });
    }
}
