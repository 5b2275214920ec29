/*
 * Pairs a loader for the current user's completed authentication details with the presenter
 * callback that receives them, together with an ok flag and a message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.user.UserAuthInfoResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class UserAuthOkContract {

    public interface UserAuthOkPresenter extends BasePresenter<UserAuthOkExecute> {
        void authOkInfoResult(boolean isok, String msg, UserAuthInfoResponse info);
    }

    public interface UserAuthOkExecute extends BaseExecuter {
        void loadAuthOkInfo();
    }

}
