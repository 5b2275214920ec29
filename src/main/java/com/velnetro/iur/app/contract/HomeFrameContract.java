package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.HomeFrameAdapter;

public class HomeFrameContract {
    public interface HomeFrameExecuter extends BaseExecuter {
        void loadBanner();
        void loadContent(int page, int size, Integer type);
        void loadCollect(Long id, int type, HomeFrameAdapter.HomeContentBen bean);
    }

    public interface HomeFramePresenter extends BasePresenter<HomeFrameExecuter> {
        void bannerResult(boolean success, String errMsg, HomeBannerResponse bannerResponse);
        /**
         * Carries the same Integer type that loadContent takes, so results for different content
         * types can be told apart; type may be null.
         */
        void contentResult(boolean success, String errMsg, HomeContentResponse homeContentResponse, Integer type);
        void collectResult(boolean success, String errMsg, HomeFrameAdapter.HomeContentBen bean);
    }
}
