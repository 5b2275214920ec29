package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class PersonFrameContract {
    public interface PersonFrameExecuter extends BaseExecuter{
        void loadUserInfo();
    }

    public interface PersonFramePresenter extends BasePresenter<PersonFrameExecuter>{
        /**
         * Carries no success flag or error message; personAuth and orgState are primitive ints.
         */
        void loadUserInfoResult(String nickName, String about, String headUrl, int personAuth, int orgState);
    }
}
