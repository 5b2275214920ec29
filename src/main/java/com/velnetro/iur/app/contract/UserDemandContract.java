/*
 * Sets out how the current user's own demands are listed, deleted and published. The executer
 * takes a page request or a UserNeedBean. The presenter gets back the list, or the outcome
 * together with the bean it concerns.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.demand.DemandListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.UserDemandAdapter;

public class UserDemandContract {

    public interface UserDemandPresenter extends BasePresenter<UserDemandExecuter> {
        void deleteResult(boolean isok, String msg, UserDemandAdapter.UserNeedBean needBean);

        /**
         * Unlike the other two results, this one carries no message, only the flag and the list.
         */
        void userDemandResult(boolean isok, DemandListResponse needs);

        void publishResult(boolean isok, String msg, UserDemandAdapter.UserNeedBean needBean);
    }

    public interface UserDemandExecuter extends BaseExecuter {
        void loadDelete(UserDemandAdapter.UserNeedBean needBean);

        /**
         * The order is page, size, type, as in UserHarvestExecuter.loadUserHarvest; type is the
         * state listed, or -1 for every state.
         */
        void loadUserDemand(int page, int size, int type);

        void loadPublish(UserDemandAdapter.UserNeedBean needBean);
    }

}
