/*
 * Pairs a paged, sorted, tag-filtered demand search and a collect request on an executer with
 * presenter callbacks returning a DemandSearchResponse or the bean.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;

import java.util.List;

public class DemandFragmentContract {
    public interface NeedFragmentExecute extends BaseExecuter{
        void loadSearchDemand(int page, int size, int sort, List<String> tags);
        void loadCollect(IurDemandAdapter.IurNeedBean bean);
    }

    public interface NeedFragmentPresenter extends BasePresenter<NeedFragmentExecute>{
        void searchDemandResult(boolean success, String errMsg, DemandSearchResponse response);
        /**
         * Receives an IurNeedBean, the same type loadCollect takes, so the callback can update the
         * item it concerns.
         */
        void collectResult(boolean success, String errMsg, IurDemandAdapter.IurNeedBean need);
    }
}
