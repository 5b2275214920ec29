/*
 * Nests executer and presenter interfaces named HomeFrameExecuter and HomeFramePresenter for
 * loading a banner and paged content filtered by an optional Integer type.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class NeedFrameContract {
    public interface HomeFrameExecuter extends BaseExecuter {
        void loadBanner();
        void loadContent(int page, int size, Integer type);
    }

    public interface HomeFramePresenter extends BasePresenter<HomeFrameExecuter> {
        void bannerResult(boolean success, String errMsg, HomeBannerResponse bannerResponse);
        /**
         * The Integer type comes back with the content, so results for different types, null
         * included, can be told apart.
         */
        void contentResult(boolean success, String errMsg, HomeContentResponse homeContentResponse, Integer type);
    }
}
