/*
 * Executer loads a sized list of hot words and the near-search items; the presenter receives a
 * SystemHotWordResponse or a list of NearSerachInfo.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.system.SystemHotWordResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.repertory.db.bean.NearSerachInfo;

import java.util.List;

public class SearchCommonContract {
    public interface SearchCommonExecute extends BaseExecuter{
        void loadHotSData(int size);
        void loadNearSData();
    }

    public interface SearchCommonPresenter extends BasePresenter<SearchCommonExecute>{
        void hotSDataResult(boolean success, String errMsg, SystemHotWordResponse response);
        /**
         * Carries no success flag or message, only the items.
         */
        void nearSDataResult(List<NearSerachInfo> items);
    }
}
