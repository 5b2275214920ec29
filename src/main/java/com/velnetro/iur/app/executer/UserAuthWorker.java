/*
 * Submits a user's identity and bank details for verification and reports to the presenter only
 * the success flag and the server message.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserAuthContract;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class UserAuthWorker implements UserAuthContract.UserAuthExecuter {

    private UserAuthContract.UserAuthPresenter presenter;

    public UserAuthWorker(UserAuthContract.UserAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void userAuth(String realName, String bankPhone, String bankNo, String idCard) {
        // The service takes the fields in a different order from this method: realName, idCard,
        // bankNo, bankPhone. Keep both orders in step when either signature changes.
        WebServiceManage.getService(UserService.class).auth(realName, idCard, bankNo, bankPhone).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.userAuthResult(isok, msg);
            }
        });
    }
}
