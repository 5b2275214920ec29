/*
 * Pairs a reset request taking phone, password and code with a presenter callback reporting
 * success and an error message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class ResetPasswordContract {
    public interface ResetPasswordExecute extends BaseExecuter{
        void loadResetPassword(String phone, String password, String code);
    }

    public interface ResetPasswordPresenter extends BasePresenter<ResetPasswordExecute>{
        void resetPasswordResult(boolean success, String errMsg);
    }
}
