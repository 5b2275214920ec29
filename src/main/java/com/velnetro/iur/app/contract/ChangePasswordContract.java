/*
 * Pairs an executer request taking an old and a new password string with a presenter callback that
 * reports a success flag and an error message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class ChangePasswordContract {
    public interface ChangePasswordExecute extends BaseExecuter{
        void loadChangePassword(String oldPassword, String password);
    }

    public interface ChangePasswordPresenter extends BasePresenter<ChangePasswordExecute>{
        void resetPasswordResult(boolean success, String errMsg);
    }
}
