/*
 * Pairs a phone request and a registration taking phone, password and code with presenter
 * callbacks that each carry a success flag and an error message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class RegisterContract {
    public interface RegisterExecute extends BaseExecuter{
        void getPhone(String phone);
        void loadRegister(String phone, String password, String code);
    }

    public interface RegisterPresenter extends BasePresenter<RegisterExecute>{
        void phoneResult(boolean success, String errMsg);
        void registerResult(boolean success, String errMsg);
    }
}
