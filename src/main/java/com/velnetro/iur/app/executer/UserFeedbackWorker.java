/*
 * Sends the user's feedback text to the system service's suggest endpoint and reports only the
 * success flag and server message to the presenter. The text is passed as given, with no empty or
 * length check in this worker.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserFeedbackContract;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

public class UserFeedbackWorker implements UserFeedbackContract.UserFeedbackExecute {

    private UserFeedbackContract.UserFeedbackPresenter presenter;

    public UserFeedbackWorker(UserFeedbackContract.UserFeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUserFeedback(String content) {
        WebServiceManage.getService(SystemService.class).suggest(content).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.feedBackResult(isok, msg);
            }
        });
    }
}
