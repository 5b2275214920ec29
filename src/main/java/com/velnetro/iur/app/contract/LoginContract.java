/*
 * Pairs a phone-and-password login request with a presenter callback carrying a success flag, an
 * error message and the LoginResponse.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class LoginContract {
    public interface LoginExecute extends BaseExecuter{
        void loadLoginByPhone(String phone, String password);
    }

    public interface LoginPresenter extends BasePresenter<LoginExecute>{
        void phoneLoginResult(boolean success, String errMsg, LoginResponse loginResponse);
    }
}
