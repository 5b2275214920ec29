package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class UserInfoContract {

    public interface UserInfoPresenter extends BasePresenter<UserInfoExecuter> {
        /**
         * One callback carries every profile field at once, plus signOk and experience.
         */
        void loadUserInfoResult(boolean isok, String msg, String region,
                                String targetSexName, String nikeName, String headUrl,
                                boolean signOk, int experience);
        void uploadUserHeadRes(boolean isok, String msg, String headUrl);

        /**
         * Progress of uploadUserHead, reported apart from its final result.
         */
        void uploadUserHeadProgress(float progress);

        /**
         * Only a flag is returned, with no message.
         */
        void saveUserInfoResult(boolean isok);
    }

    public interface UserInfoExecuter extends BaseExecuter {
        void loadUserInfo();
        void uploadUserHead(File file);

        void saveUserInfo(String region, String introduction, String targetSex);
    }

}
