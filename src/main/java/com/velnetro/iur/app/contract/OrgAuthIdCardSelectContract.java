/*
 * Executer uploads front and back image files together; the presenter receives float progress
 * updates and a final result with a message and one path per side.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class OrgAuthIdCardSelectContract {
    public interface OrgAuthIdCardSelectExecuter extends  BaseExecuter{
        void uploadIdcardImage(File frontFile, File backFile);
    }

    public interface OrgAuthIdCardSelectPresenter extends BasePresenter<OrgAuthIdCardSelectExecuter>{
        void uploadIdcardRes(boolean success, String message, String frontPath, String backPath);
        void uploadIdcardProgress(float progress);

    }
}
