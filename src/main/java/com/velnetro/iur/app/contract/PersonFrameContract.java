package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class PersonFrameContract {
    public interface PersonFrameExecuter extends BaseExecuter{
        void loadUserInfo();
    }

    public interface PersonFramePresenter extends BasePresenter<PersonFrameExecuter>{
        /**
         * Carries no success flag or error message; like and authType are primitive ints.
         */
        void loadUserInfoResult(String user, String phone, String address, int like, int authType);
    }
}
