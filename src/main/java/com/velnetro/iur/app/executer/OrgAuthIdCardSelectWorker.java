/*
 * Uploads the front and back images of an ID card one after the other, reporting one combined
 * progress and, at the end, both file URLs to the presenter given at construction. The back upload
 * starts only after the front upload succeeds.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.OrgAuthIdCardSelectContract;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.io.File;

public class OrgAuthIdCardSelectWorker implements OrgAuthIdCardSelectContract.OrgAuthIdCardSelectExecuter{
    private OrgAuthIdCardSelectContract.OrgAuthIdCardSelectPresenter presenter;

    public OrgAuthIdCardSelectWorker(OrgAuthIdCardSelectContract.OrgAuthIdCardSelectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Holds the front image's URL until the back image's upload finishes.
     */
    private String frontImageUrl;

    @Override
    public void uploadIdcardImage(File frontFile, final File backFile) {
        WebServiceManage.getService(SystemService.class).uploadFile(2,frontFile).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
            @Override
            public void onProgress(float progress) {
                // The front upload fills the first half of the combined progress: a front progress
                // of 0.5 is reported as 0.25.
                presenter.uploadIdcardProgress(progress/2);
            }

            @Override
            public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                if(isok){
                    frontImageUrl = res.getFileUrl();
                    WebServiceManage.getService(SystemService.class).uploadFile(2,backFile ).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
                        @Override
                        public void onProgress(float progress) {
                            // The back upload fills the second half, so a back progress of 0.5 is
                            // reported as 0.75 and its end reaches 1.
                            presenter.uploadIdcardProgress(progress/2+0.5f);
                        }

                        @Override
                        public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                            if(isok){
                                presenter.uploadIdcardRes(true,msg,frontImageUrl,res.getFileUrl());
                            }else{
                                // Either upload failing ends the sequence with null URLs; a failed
                                // front upload never starts the back one.
                                presenter.uploadIdcardRes(false,msg,null,null);
                            }
                        }
                    });
                }else{
                    presenter.uploadIdcardRes(false,msg,null,null);
                }
            }
        });
    }
}
