/*
 * Covers viewing and editing the user's profile. Loading fills every field in one callback. A head
 * image File is uploaded with its progress reported through a separate callback. Saving sends the
 * nickname, the about text and a head URL.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class UserInfoContract {

    public interface UserInfoPresenter extends BasePresenter<UserInfoExecuter> {
        /**
         * One callback carries every profile field at once, plus showAuth and personAuth.
         */
        void loadUserInfoResult(boolean isok, String msg, String nickName,
                                String headUrl, String about, String phone,
                                boolean showAuth, int personAuth);
        void uploadUserHeadRes(boolean isok, String msg, String headUrl);

        void uploadUserHeadProgress(float progress);

        /**
         * Saving reports only a flag, with no message.
         */
        void saveUserInfoResult(boolean isok);
    }

    public interface UserInfoExecuter extends BaseExecuter {
        void loadUserInfo();
        void uploadUserHead(File file);

        void saveUserInfo(String nickName, String about, String headUrl);
    }

}
