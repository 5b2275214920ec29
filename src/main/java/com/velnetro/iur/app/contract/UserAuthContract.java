package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class UserAuthContract {

    /**
     * Receives the outcome of userAuth, with msg carrying the server text.
     */
    public interface UserAuthPresenter extends BasePresenter<UserAuthExecuter>{
        void userAuthResult(boolean isok,String msg);
    }

    public interface UserAuthExecuter extends BaseExecuter{
        /**
         * realName, the bank card's phone and number and idCard go out together in one request.
         */
        void userAuth(String realName,String bankPhone,String bankNo,String idCard);
    }
}
