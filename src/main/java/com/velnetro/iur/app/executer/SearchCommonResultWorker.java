/*
 * Backs a search results screen that covers demands, harvests, articles, persons and
 * organisations. Each search method starts one asynchronous request and forwards the reply
 * unchanged to the matching presenter method. Demand, harvest and article searches also take an
 * order type and a tag list, while person and org searches take a keyword only. Follow toggles for
 * a listed item return the item bean with the result, so the presenter can update that row. Only
 * loadSysTags runs synchronously, reading tags from local storage instead of the network.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.SearchCommonResultContract;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.adapter.IurOrgAdapter;
import com.velnetro.iur.app.presenter.adapter.IurPersonAdapter;
import com.velnetro.iur.app.repertory.db.bean.JsonBeanInfo;
import com.velnetro.iur.app.repertory.webservice.service.ArticleService;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.util.List;

public class SearchCommonResultWorker implements SearchCommonResultContract.SearchCommonResultExecute {

    /**
     * The one receiver for every result, set once in the constructor.
     */
    private SearchCommonResultContract.SearchCommonResultPresent present;

    public SearchCommonResultWorker (SearchCommonResultContract.SearchCommonResultPresent present){
        this.present = present;
    }

    /**
     * 搜索需求
     *
     * @param page      当前页
     * @param size      页面大小
     * @param keyword   搜索关键词
     * @param orderType 排序规则
     * @param tags      标签
     */
    @Override
    public void loadSearchDemand(int page, int size, String keyword, int orderType, List<String> tags) {
        // Page, size, keyword, order type and tags all pass through unchanged. Nothing here
        // cancels or orders replies, so a reply to an older search can arrive after a newer search
        // has been sent.
        WebServiceManage.getService(DemandService.class).searchDemand(page, size, keyword, orderType, tags).setCallback(new SCallBack<DemandSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandSearchResponse res) {
                present.searchDemandResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSearchHarvest(int page, int size, String keyword, int orderType, List<String> tags) {
        WebServiceManage.getService(HarvestService.class).searchHarvest(page, size, keyword, orderType, tags).setCallback(new SCallBack<HarvestSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestSearchResponse res) {
                present.searchHarvestResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSearchArticle(int page, int size, String keyword, int orderType, List<String> tags) {
        // Articles go through ArticleService but otherwise match the demand search, including the
        // order type and tag filter.
        WebServiceManage.getService(ArticleService.class).searchArticle(page, size, keyword, orderType, tags).setCallback(new SCallBack<ArticleSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, ArticleSearchResponse res) {
                present.searchArticleResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSearchPerson(int page, int size, String keyword) {
        // Person search has no order type or tags; the UserService request gets only page, size
        // and keyword. loadSearchOrg below does the same against OrgService.
        WebServiceManage.getService(UserService.class).userSearch(page, size, keyword).setCallback(new SCallBack<UserSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, UserSearchResponse res) {
                present.searchPersonResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSearchOrg(int page, int size, String keyword) {
        WebServiceManage.getService(OrgService.class).searchOrg(page, size, keyword).setCallback(new SCallBack<OrgSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, OrgSearchResponse res) {
                present.searchOrgResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadSysTags() {
        // Reads a stored TagListResponse through JsonBeanInfo on the calling thread, with the
        // arguments passed as given. A null BeanInfo is reported as a failure with a null tag
        // list.
        JsonBeanInfo.BeanInfo<TagListResponse> tags = JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 1, TagListResponse.class);
        if(tags!=null){
            // Both messages in this method are fixed text set here, not text from a server.
            present.sysTagsResult(true,"操作成功",tags.getBean());
        }else{
            present.sysTagsResult(false,"获取标签失败",null);
        }
    }

    @Override
    public void loadDemandCollect(final IurDemandAdapter.IurNeedBean bean) {
        // Demand, harvest and article collects share this shape: the bean's tid and type choose
        // what to follow, and the same bean comes back to the presenter.
        WebServiceManage.getService(UserService.class).follow(bean.getTid(), bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                present.collectDemandResult(isok, msg, bean);
            }
        });
    }

    @Override
    public void loadHarvestCollect(final IurHarvestAdapter.IurResultBean bean) {
        WebServiceManage.getService(UserService.class).follow(bean.getTid(), bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                present.collectHarvestResult(isok, msg, bean);
            }
        });
    }

    @Override
    public void loadArticleCollect(final IurArticleAdapter.IurArticleBean bean) {
        WebServiceManage.getService(UserService.class).follow(bean.getTid(), bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                present.collectArticleResult(isok, msg, bean);
            }
        });
    }

    @Override
    public void loadPersonCollect(final IurPersonAdapter.IurPersonBean bean) {
        // Persons and organisations are followed by getId with a fixed ContentType, USER here and
        // ORG in loadOrgCollect, instead of a tid and type taken from the bean.
        WebServiceManage.getService(UserService.class).follow(bean.getId(), ContentType.USER).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                present.collectPersonResult(isok, msg, bean);
            }
        });
    }

    @Override
    public void loadOrgCollect(final IurOrgAdapter.IurAuthBean bean) {
        // The org bean goes back to collectOrgResult unchanged once the follow call completes,
        // whether it succeeded or not.
        WebServiceManage.getService(UserService.class).follow(bean.getId(), ContentType.ORG).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                present.collectOrgResult(isok, msg, bean);
            }
        });
    }
}
