/*
 * Describes another user's detail screen. The executer loads the profile, pages through that
 * user's demands and harvests, follows, collects items and records a view. The presenter receives
 * each outcome, except the view record, which has no callback here.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;

public class UserDetailsContract {

    public interface UserDetailsPresenter extends BasePresenter<UserDetailsExecute> {
        //获取用户资料
        void userInfoResult(boolean isok, String msg, UserSimpleResponse simpleToUserResponse);

        //获取用户搜寻列表
        void searchDemandResult(boolean isok, String msg, DemandSearchResponse demandRes);

        //关注
        void followResult(boolean isok, String msg);

        //收藏
        void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean needBean);
        /**
         * Harvest collecting mirrors the demand case above and returns a bean of the same type.
         */
        void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean resultBean);

        void searchHarvestResult(boolean isok, String msg, HarvestSearchResponse harestRes);
    }

    public interface UserDetailsExecute extends BaseExecuter {
        //获取用户资料
        void loadUserInfo(long id);

        //获取用户搜寻列表
        void loadSearchDemand(long userId, int page, int size);

        //关注
        void loadFollow(long tid, int type);

        //收藏
        void loadDemandCollect(IurDemandAdapter.IurNeedBean needBean);

        void loadHarvestCollect(IurHarvestAdapter.IurResultBean resultBean);


        /**
         * Pages that user's harvests by user id, page and size, like loadSearchDemand.
         */
        void loadSearchHarvest(long userId, int page, int size);

        /**
         * Takes a boxed Long, unlike loadUserInfo's long, and no presenter method answers it.
         */
        void tongJi(Long id);
    }

}
