/*
 * Declares a combined search over persons, organizations, harvests, demands and articles, plus a
 * system tag load. Each search request takes a page, size and query string, and each of the five
 * collect requests takes the adapter bean of its kind. The presenter declares one result callback
 * per request, carrying a success flag, an error message and the response or bean.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.adapter.IurOrgAdapter;
import com.velnetro.iur.app.presenter.adapter.IurPersonAdapter;

import java.util.List;

public class SearchCommonResultContract {
    public interface SearchCommonResultExecute extends BaseExecuter{
        void loadSysTags();
        /**
         * Person and organization searches take no sort type or tag list, unlike the three
         * searches below.
         */
        void loadSearchPerson(int page, int size, String serach);
        void loadSearchOrg(int page, int size, String serach);
        /**
         * Harvest, demand and article searches add an int sort type and a list of tag strings.
         */
        void loadSearchHarvest(int page, int size, String serach, int sortType, List<String> tags);
        void loadSearchDemand(int page, int size, String serach, int sortType, List<String> tags);
        void loadSearchArticle(int page, int size, String serach, int sortType, List<String> tags);
        /**
         * Collect requests take the adapter bean rather than an id, and the matching collect
         * callback returns that same bean type.
         */
        void loadHarvestCollect(IurHarvestAdapter.IurResultBean bean);
        void loadDemandCollect(IurDemandAdapter.IurNeedBean bean);
        void loadArticleCollect(IurArticleAdapter.IurArticleBean bean);
        void loadOrgCollect(IurOrgAdapter.IurAuthBean bean);
        void loadPersonCollect(IurPersonAdapter.IurPersonBean bean);
    }

    /**
     * Eleven callbacks, one for each of the eleven executer requests.
     */
    public interface  SearchCommonResultPresent extends BasePresenter<SearchCommonResultExecute>{
        void sysTagsResult(boolean success, String errMsg, TagListResponse tagListResponse);
        void searchPersonResult(boolean success, String errMsg, UserSearchResponse userSearchResponse);
        void searchOrgResult(boolean success, String errMsg, OrgSearchResponse orgSearchResponse);
        void  searchDemandResult(boolean success, String errMsg, DemandSearchResponse demandSearchResponse);
        void searchHarvestResult(boolean success, String errMsg, HarvestSearchResponse harvestSearchResponse);
        void  searchArticleResult(boolean success, String errMsg, ArticleSearchResponse articleSearchResponse);
        void collectPersonResult(boolean success, String errMsg, IurPersonAdapter.IurPersonBean bean);
        void collectOrgResult(boolean success, String errMsg, IurOrgAdapter.IurAuthBean bean);
        void collectArticleResult(boolean success, String errMsg, IurArticleAdapter.IurArticleBean bean);
        void collectHarvestResult(boolean success, String errMsg, IurHarvestAdapter.IurResultBean bean);
        void collectDemandResult(boolean success, String errMsg, IurDemandAdapter.IurNeedBean bean);
    }
}
