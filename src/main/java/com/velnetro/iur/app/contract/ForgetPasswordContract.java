/*
 * Pairs requesting a code for a phone number and checking that code with presenter callbacks that
 * each carry only a success flag and an error message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class ForgetPasswordContract {
    public interface ForgetPasswordExecute extends BaseExecuter{
        void getCode(String phone);
        void checkCode(String phone, String code);
    }

    public interface ForgetPasswordPresenter extends BasePresenter<ForgetPasswordExecute>{
        void codeResult(boolean success, String errMsg);
        void codeCheckResult(boolean success, String errMsg);
    }
}
