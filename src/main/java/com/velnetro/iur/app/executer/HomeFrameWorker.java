/*
 * Supplies a home screen with its banner, pages of content and a follow action on a content item.
 * Each is started as one asynchronous service call and answered through the presenter given to the
 * constructor; no state is kept between calls.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.HomeFrameContract;
import com.velnetro.iur.app.presenter.adapter.HomeFrameAdapter;
import com.velnetro.iur.app.repertory.webservice.service.HomeService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class HomeFrameWorker implements HomeFrameContract.HomeFrameExecuter {
    private HomeFrameContract.HomeFramePresenter presenter;

    public HomeFrameWorker(HomeFrameContract.HomeFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadBanner() {
        WebServiceManage.getService(HomeService.class).banner().setCallback(new SCallBack<HomeBannerResponse>() {
            @Override
            public void callback(boolean isok, String msg, HomeBannerResponse res) {
                presenter.bannerResult(isok,msg,res);
            }
        });
    }

    @Override
    public void loadContent(final int page, final int size, final Integer type) {
        // The service takes the content type first, then page and size. Type is an Integer and may
        // be null, and it is echoed back in contentResult so the presenter knows which type a page
        // belongs to.
        WebServiceManage.getService(HomeService.class).content(type,page,size).setCallback(new SCallBack<HomeContentResponse>() {

            @Override
            public void callback(boolean isok, String msg, HomeContentResponse res) {
                presenter.contentResult(isok,msg,res,type);
            }
        });
    }

    @Override
    public void loadCollect(Long tid, int type, final HomeFrameAdapter.HomeContentBen bean) {
        // The id and type to follow come from the arguments, not from the bean, which is only
        // carried through to collectResult.
        WebServiceManage.getService(UserService.class).follow(tid,type).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.collectResult(isok,msg,bean);
            }
        });
    }
}
