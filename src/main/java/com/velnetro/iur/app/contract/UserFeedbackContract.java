/*
 * Sends the text of a user's feedback and reports back only a success flag and a message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class UserFeedbackContract {

    public interface UserFeedbackPresenter extends BasePresenter<UserFeedbackExecute> {
        void feedBackResult(boolean isok, String msg);
    }

    public interface UserFeedbackExecute extends BaseExecuter {
        void loadUserFeedback(String content);
    }

}
