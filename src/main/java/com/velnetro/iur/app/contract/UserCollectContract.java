/*
 * Sets out how the user's collected and followed items are handled. The executer pages through
 * people, organisations, demands, harvests and articles, and follows or collects single items. The
 * presenter receives each outcome.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;

public class UserCollectContract {

    /**
     * Res is bound by the implementer to whatever response type loadRes hands back for the paged
     * lists.
     */
    public interface UserCollectPresenter<Res> extends BasePresenter<UserCollectExecuter> {
        void loadRes(boolean isok, String msg, Res res);
        void followRes(boolean isok, String msg);
        /**
         * Each collect result carries a bean of the same type that the matching loadXCollect call
         * takes.
         */
        void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean needBean);
        void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean resultBean);
        void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean articleBean);
    }

    public interface UserCollectExecuter extends BaseExecuter {
        void loadPeople(int page, int size);
        void loadOrg(int page, int size);
        void loadDemand(int page, int size);
        void loadHarvest(int page, int size);
        void loadArticle(int page, int size);
        void follow(long tid, int type);
        void loadDemandCollect(IurDemandAdapter.IurNeedBean needBean);
        void loadHarvestCollect(IurHarvestAdapter.IurResultBean resultBean);
        void loadArticleCollect(IurArticleAdapter.IurArticleBean articleBean);
    }

}
