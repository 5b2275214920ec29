/*
 * Mirrors the user demand contract for harvests. The executer lists the user's harvests by page
 * and state, and deletes or publishes one UserHarvestBean. The presenter gets the list, or the
 * outcome along with the bean.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.UserHarvestAdapter;

public class UserHarvestContract {
    public interface UserHarvestPresenter extends BasePresenter<UserHarvestExecuter>{
        /**
         * Like the demand list result, this carries a flag and the list but no message.
         */
        void userHarvestResult(boolean isok,  HarvestListResponse harvestsRes);
        void deleteResult(boolean isok,String msg, UserHarvestAdapter.UserHarvestBean harvestBean);
        void publishResult(boolean isok, String msg, UserHarvestAdapter.UserHarvestBean userHarvestBean);
    }

    public interface UserHarvestExecuter extends BaseExecuter{
        /**
         * The order is page, size, type, as in UserDemandExecuter.loadUserDemand; type is the state
         * listed, or -1 for every state.
         */
        void loadUserHarvest(int page,int size,int type);
        void loadDelete(UserHarvestAdapter.UserHarvestBean harvestBean);
        void loadPublish(UserHarvestAdapter.UserHarvestBean harvestBean);
    }
}
