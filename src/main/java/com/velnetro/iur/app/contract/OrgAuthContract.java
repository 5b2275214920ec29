/*
 * Declares the verification pair: the activity calls getMyOrg and orgAuth on the executer. Results
 * come back through loadOrgAuthInfo for the existing org, orgAuthProgress during upload, and
 * orgAuthResult at the end. The shown presenter multiplies progress by 100 to show a percent.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class OrgAuthContract {
    public interface OrgAuthExecuter extends BaseExecuter{
        void getMyOrg();
        /**
         * A null file keeps the matching path (logoPath, zhizhaoPath) as the stored value.
         */
        void orgAuth(String orgName, String regAddress, String tel, String orgCode, String about, String bank, String cardNumber, String legalPerson,
                     String legalPersonCard, String legalPersonCardBack, String legalPersonCardFront, File businessLicenseFile, File logoFile, String logoPath, String zhizhaoPath);
    }

    public interface OrgAuthPresenter extends BasePresenter<OrgAuthExecuter>{
        void loadOrgAuthInfo(boolean success, String errMsg, OrgGetResponse response);
        void orgAuthProgress(float progress);
        void orgAuthResult(boolean success, String errMsg);
    }
}
