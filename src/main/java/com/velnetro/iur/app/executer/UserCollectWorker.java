/*
 * Loads the user's followed items of five kinds, page by page, and sends follow requests, each
 * through a remote service whose reply goes to the one presenter kept from construction. Demands,
 * harvests, organizations and articles come from their own services' getMyFollow, and people come
 * from UserService. Each list loader passes page and size through unchanged and hands its own
 * response type to the presenter's loadRes. All follow requests go to UserService.follow. The
 * plain follow reports only flag and message, while the three collect variants also hand back the
 * adapter bean they were given.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserCollectContract;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.repertory.webservice.service.ArticleService;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class UserCollectWorker implements UserCollectContract.UserCollectExecuter {

    /**
     * Shared by every callback, so each request's outcome lands here in whatever order the replies
     * arrive.
     */
    private UserCollectContract.UserCollectPresenter presenter;

    public UserCollectWorker(UserCollectContract.UserCollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadDemand(int page, int size) {
        // page and size are not checked here and go to the server as given.
        WebServiceManage.getService(DemandService.class).getMyFollow(page, size).setCallback(new SCallBack<DemandSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandSearchResponse res) {
                presenter.loadRes(isok, msg, res);
            }
        });
    }

    @Override
    public void loadHarvest(int page, int size) {
        WebServiceManage.getService(HarvestService.class).getMyFollow(page, size).setCallback(new SCallBack<HarvestSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestSearchResponse res) {
                presenter.loadRes(isok, msg, res);
            }
        });
    }

    @Override
    public void loadOrg(int page, int size) {
        WebServiceManage.getService(OrgService.class).getMyFollow(page, size).setCallback(new SCallBack<OrgSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, OrgSearchResponse res) {
                presenter.loadRes(isok, msg, res);
            }
        });
    }

    @Override
    public void loadPeople(int page, int size) {
        // People are the one list kind served by UserService, the same service that handles every
        // follow call below.
        WebServiceManage.getService(UserService.class).getMyFollow(page, size).setCallback(new SCallBack<UserSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, UserSearchResponse res) {
                presenter.loadRes(isok, msg, res);
            }
        });
    }

    @Override
    public void loadArticle(int page, int size) {
        WebServiceManage.getService(ArticleService.class).getMyFollow(page, size).setCallback(new SCallBack<ArticleSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, ArticleSearchResponse res) {
                presenter.loadRes(isok, msg, res);
            }
        });
    }

    @Override
    public void follow(long tid, int type) {
        // tid and type identify the target. The response body is discarded, so only flag and
        // message reach followRes.
        WebServiceManage.getService(UserService.class).follow(tid, type).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.followRes(isok, msg);
            }
        });
    }

    @Override
    public void loadDemandCollect(final IurDemandAdapter.IurNeedBean needBean) {
        // Same endpoint as follow(long, int), with the target taken from the bean's tid and type.
        WebServiceManage.getService(UserService.class).follow(needBean.getTid(), needBean.getType())
                .setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.collectDemandResult(isok, msg, needBean);
            }
        });
    }

    @Override
    public void loadHarvestCollect(final IurHarvestAdapter.IurResultBean resultBean) {
        WebServiceManage.getService(UserService.class).follow(resultBean.getTid(), resultBean.getType())
                .setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.collectHarvestResult(isok, msg, resultBean);
            }
        });
    }

    @Override
    public void loadArticleCollect(final IurArticleAdapter.IurArticleBean articleBean) {
        WebServiceManage.getService(UserService.class).follow(articleBean.getTid(), articleBean.getType())
                .setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.collectArticleResult(isok, msg, articleBean);
            }
        });
    }
}
