/*
 * Drives an organisation's authentication request as a chain of asynchronous steps, each one
 * started from the callback of the step before it: an optional logo upload, then an optional
 * licence upload, then the auth submission to OrgService. A step whose file argument is null is
 * skipped, and the matching path string that is already known is passed on instead. Upload
 * progress is rescaled into one bar for the whole chain. A failed upload ends the chain with
 * orgAuthResult(false, msg). getMyOrg stands apart and only fetches the current user's
 * organisation for the presenter.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.constant.FileType;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.contract.OrgAuthContract;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.io.File;

public class OrgAuthWorker implements OrgAuthContract.OrgAuthExecuter{

    /**
     * Receives every result and progress update. No other instance state is kept, because each
     * chain carries its data in final parameters.
     */
    private OrgAuthContract.OrgAuthPresenter presenter;

    public OrgAuthWorker(OrgAuthContract.OrgAuthPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getMyOrg() {
        WebServiceManage.getService(OrgService.class).getMy().setCallback(new SCallBack<OrgGetResponse>() {
            @Override
            public void callback(boolean isok, String msg, OrgGetResponse res) {
                presenter.loadOrgAuthInfo(isok, msg, res);
            }
        });
    }

    /**
     * 企业认证
     */
    @Override
    public void orgAuth(final String orgName, final String regAddress, final String tel, final String orgCode,final String about, final String bank, final String cardNumber, final String legalPerson,
                        final String legalPersonCard, final String legalPersonCardBack, final String legalPersonCardFront,final File businessLicenseFile,final File logoFile,final String logoPath,final String zhizhaoPath) {

        // With a new logo file, the upload runs first and the licence step waits for its callback.
        // Without one, logoPath is used as the logo as it is.
        if(logoFile != null)
        {
            WebServiceManage.getService(SystemService.class).uploadFile(FileType.ORG_LOGO,logoFile).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
                @Override
                public void onProgress(float progress) {
                   // The logo upload fills the first half of the bar, so a reported progress of
                   // 0.6 is shown as 0.3.
                   presenter.orgAuthProgress(progress/2);
                }

                @Override
                public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                    if (isok){
                        // The server's URL for the uploaded logo replaces logoPath for the rest of
                        // the chain.
                        uploadZhizhao(orgName,regAddress,tel,orgCode,about,bank,cardNumber,legalPerson,legalPersonCard,legalPersonCardBack,legalPersonCardFront,businessLicenseFile,res.getFileUrl(),zhizhaoPath);
                    }else {
                        presenter.orgAuthResult(false,msg);
                    }
                }
            });

        }else{
            uploadZhizhao(orgName,regAddress,tel,orgCode,about,bank,cardNumber,legalPerson,legalPersonCard,legalPersonCardBack,legalPersonCardFront,businessLicenseFile,logoPath,zhizhaoPath);
        }

    }

    /**
     * Second step. It uploads the FileType.ORG_LICENSE file when one is given, or else keeps
     * zhizhaoPath, then hands over to submitAuth with that licence reference and the logo value it
     * received.
     */
    public void uploadZhizhao(final String orgName, final String regAddress, final String tel, final String orgCode, final String about, final String bank, final String cardNumber, final String legalPerson,
                              final String legalPersonCard, final String legalPersonCardBack, final String legalPersonCardFront, final File businessLicenseFile, final String logo, final String zhizhaoPath){

        if (businessLicenseFile != null){
            WebServiceManage.getService(SystemService.class).uploadFile(FileType.ORG_LICENSE, businessLicenseFile).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
                @Override
                public void onProgress(float progress) {

                    // The split of the bar depends on whether CommonUtil.isNotNull accepts logo,
                    // not on whether a logo was uploaded. So a logoPath with no logo file also
                    // puts this upload in the second half, from 0.5 to 1.
                    if(CommonUtil.isNotNull(logo))
                    {
                        presenter.orgAuthProgress(progress/2+0.5f);
                    }else{
                        // With no logo, the licence upload alone spans 0.1 to 0.9; for example,
                        // progress 0.5 gives 0.5*0.8+0.1 = 0.5.
                        presenter.orgAuthProgress(progress*0.8f+0.1f);
                    }
                }

                @Override
                public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                    if (isok){
                        submitAuth(orgName,regAddress,tel,orgCode,about,bank,cardNumber,legalPerson,legalPersonCard,legalPersonCardBack,legalPersonCardFront,res.getFileUrl(),logo);
                    }else {
                        presenter.orgAuthResult(false,msg);
                    }
                }
            });
        }else {
            submitAuth(orgName,regAddress,tel,orgCode,about,bank,cardNumber,legalPerson,legalPersonCard,legalPersonCardBack,legalPersonCardFront,zhizhaoPath,logo);
        }

    }

    public void submitAuth(final String orgName, final String regAddress, final String tel, final String orgCode, final String about, final String bank, final String cardNumber, final String legalPerson,
                           final String legalPersonCard, final String legalPersonCardBack, final String legalPersonCardFront, String businessLicense, String logo){

        // Final step. The arguments go to OrgService.auth in a different order from this method's
        // parameters, so both lists must be kept matched when a field is added. Only here can
        // orgAuthResult report success.
        WebServiceManage.getService(OrgService.class).auth(orgName,legalPerson,legalPersonCard,legalPersonCardBack,legalPersonCardFront,orgCode,businessLicense,bank,cardNumber,about,tel,regAddress,logo).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.orgAuthResult(isok,msg);
            }
        });
    }
}
