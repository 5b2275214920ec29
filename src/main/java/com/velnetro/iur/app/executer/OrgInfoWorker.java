/*
 * Loads the current user's own organisation through OrgService.getMy and passes the asynchronous
 * reply (success flag, message and response) straight to the presenter's orgInfoResult.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.OrgInfoContract;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;

public class OrgInfoWorker implements OrgInfoContract.OrgInfoExecute{

    private OrgInfoContract.OrgInfoPresenter presenter;

    public OrgInfoWorker(OrgInfoContract.OrgInfoPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void loadOrgInfo() {
        // Sends the same request as OrgAuthWorker.getMyOrg. The method returns at once and the
        // result arrives later on the callback.
        WebServiceManage.getService(OrgService.class).getMy().setCallback(new SCallBack<OrgGetResponse>() {
            @Override
            public void callback(boolean isok, String msg, OrgGetResponse res) {
                presenter.orgInfoResult(isok, msg, res);
            }
        });
    }
}
