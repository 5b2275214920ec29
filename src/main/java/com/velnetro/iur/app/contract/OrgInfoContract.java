/*
 * Pairs a parameterless organization info request with a presenter callback carrying a success
 * flag, an error message and an OrgGetResponse.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class OrgInfoContract {
    public interface OrgInfoExecute extends BaseExecuter{
        void loadOrgInfo();
    }

    public interface OrgInfoPresenter extends BasePresenter<OrgInfoExecute>{
        void orgInfoResult(boolean success, String errMsg, OrgGetResponse orgGetResponse);
    }
}
