/*
 * Fetches the data for one organisation's detail page and passes each network reply unchanged to
 * the presenter. This covers the organisation record, its demands and harvests page by page, and
 * follow toggles for the organisation or for listed items. Each load method starts one
 * asynchronous request and returns at once, and the presenter method named after it later gets
 * isok, msg and the response. tongJi only sends a view statistic and reports nothing back.
 */
package com.velnetro.iur.app.executer;

import android.os.Build;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSimpleResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.OrgDetailsContract;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class OrgDetailsWorker implements OrgDetailsContract.OrgDetailsExecute {

    private OrgDetailsContract.OrgDetailsPresenter presenter;

    public OrgDetailsWorker(OrgDetailsContract.OrgDetailsPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void loadOrgInfo(long id) {

        WebServiceManage.getService(OrgService.class).get(id).setCallback(new SCallBack<OrgSimpleResponse>() {
            @Override
            public void callback(boolean isok, String msg, OrgSimpleResponse res) {
                presenter.orgInfoResult(isok, msg, res);
            }
        });

    }

    @Override
    public void loadSearchDemand(long id, int page, int size) {
        // Uses the same organisation id as loadOrgInfo, paired with UserType.ORG. Page and size
        // reach the service unchanged, and loadSearchHarvest below does the same for harvests.
        WebServiceManage.getService(DemandService.class).demand(id, page, size,UserType.ORG).setCallback(new SCallBack<DemandSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandSearchResponse res) {
                presenter.searchDemandResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSearchHarvest(long id, int page, int size) {
        WebServiceManage.getService(HarvestService.class).harvest(id, page, size,UserType.ORG).setCallback(new SCallBack<HarvestSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestSearchResponse res) {
                presenter.searchHarvestResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadDemandCollect(final IurDemandAdapter.IurNeedBean bean) {
        // The bean's tid and type choose what the follow call targets. The same bean is captured
        // and handed back with the result, so the presenter can update the very list item
        // involved.
        WebServiceManage.getService(UserService.class).follow(bean.getTid(), bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.collectDemandResult(isok, msg, bean);
            }
        });
    }

    @Override
    public void loadHarvestCollect(final IurHarvestAdapter.IurResultBean bean) {
        WebServiceManage.getService(UserService.class).follow(bean.getTid(), bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.collectHarvestResult(isok, msg, bean);
            }
        });
    }

    /**
     * 关注（取消）
     */
    @Override
    public void loadFollow(long id, int type) {
        // Makes the same UserService.follow call as the item collects, here for an id and type
        // given by the caller. Only the outcome comes back, with no bean.
        WebServiceManage.getService(UserService.class).follow(id, type).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.followResult(isok,msg);
            }
        });
    }

    @Override
    public void tongJi(Long id) {
        // Fire-and-forget: no callback is set, so nothing reaches the presenter. The device maker,
        // Android release and model from Build are sent along with the id and ContentType.ORG.
        WebServiceManage.getService(SystemService.class).statistics(id,ContentType.ORG, Build.MANUFACTURER, Build.VERSION.RELEASE,Build.MODEL);
    }
}
