/*
 * Pairs a paged, sorted, tag-filtered harvest search and a collect request on an executer with
 * presenter callbacks returning a HarvestSearchResponse or the bean.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;

import java.util.List;

public class HarvestFragmentContract {
    public interface HarvestFragmentExecute extends BaseExecuter{
        void loadSearchHarvest(int page, int size, int sort, List<String> tags);
        void loadCollect(IurHarvestAdapter.IurResultBean bean);
    }

    public interface HarvestFragmentPresenter extends BasePresenter<HarvestFragmentExecute>{
        void searchHarvestResult(boolean success, String errMsg, HarvestSearchResponse response);
        /**
         * Receives an IurResultBean, the same type loadCollect takes, so the callback can update
         * the item it concerns.
         */
        void collectResult(boolean success, String errMsg, IurHarvestAdapter.IurResultBean bean);
    }
}
