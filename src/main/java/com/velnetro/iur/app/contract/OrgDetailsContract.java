/*
 * Gathers requests about one organization by long id: its info, paged demand and harvest listings,
 * following it, collecting listed items, and tongJi. Results come back through presenter callbacks
 * carrying a success flag, an error message and the response or bean.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSimpleResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;

public class OrgDetailsContract {
    public interface OrgDetailsExecute extends BaseExecuter{
        void loadOrgInfo(long organizeId);
        void loadSearchDemand(long organizeId, int page, int size);
        void loadSearchHarvest(long organizeId, int page, int size);
        /**
         * The int type has no counterpart in followResult, which reports only success and a
         * message.
         */
        void loadFollow(long organizeId, int type);
        void loadDemandCollect(IurDemandAdapter.IurNeedBean bean);
        void loadHarvestCollect(IurHarvestAdapter.IurResultBean bean);
        /**
         * tongJi has no presenter callback in this contract.
         */
        void tongJi(Long id);
    }

    public interface OrgDetailsPresenter extends BasePresenter<OrgDetailsExecute>{
        void orgInfoResult(boolean success, String errMsg, OrgSimpleResponse orgSimpleResponse);
        void searchDemandResult(boolean success, String errMsg, DemandSearchResponse demandSearchResponse);
        void searchHarvestResult(boolean success, String errMsg, HarvestSearchResponse harvestSearchResponse);
        void followResult(boolean success, String errMsg);
        /**
         * Each collect callback receives the same bean type as its request, so the listed item can
         * be updated.
         */
        void collectDemandResult(boolean success, String errMsg, IurDemandAdapter.IurNeedBean bean);
        void collectHarvestResult(boolean success, String errMsg, IurHarvestAdapter.IurResultBean bean);
    }
}
