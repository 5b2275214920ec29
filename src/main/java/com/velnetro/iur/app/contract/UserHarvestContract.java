package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.UserHarvestAdapter;

public class UserHarvestContract {
    public interface UserHarvestPresenter extends BasePresenter<UserHarvestExecuter>{
        /**
         * No message comes with the list result, only the flag.
         */
        void userHarvestResult(boolean isok,  HarvestListResponse harvestsRes);
        void deleteResult(boolean isok,String msg, UserHarvestAdapter.UserHarvestBean harvestBeans);
        void publishResult(boolean isok, String msg, UserHarvestAdapter.UserHarvestBean userHarvestBean);
    }

    public interface UserHarvestExecuter extends BaseExecuter{
        /**
         * The order is page, type, size, unlike the page-then-size order of other list loads.
         * Swapping the ints still compiles.
         */
        void loadUserHarvest(int page,int type,int size);
        void loadDelete(UserHarvestAdapter.UserHarvestBean openSpaceBeans);
        void loadPublish(UserHarvestAdapter.UserHarvestBean needBean);
    }
}
