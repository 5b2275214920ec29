/*
 * Requests the two home-screen endpoints, each through the inherited request method. The banner
 * call sends no request object. The content call sends a paged request chosen by type.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.request.home.HomeContentPageRequest;
import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.WebTask;

public class HomeService extends BaseWebService {
    //获取首页轮播图
    public static final String BANNER = "api/app/home/banner";
    //首页内容
    public static final String CONTENT = "api/app/home/content";

    public WebTask<HomeBannerResponse> banner(){
        return request(BANNER,null,null,HomeBannerResponse.class);
    }

    /**
     * 首页列表接口
     * @param type
     * @param page
     * @param size
     * @return
     */
    public WebTask<HomeContentResponse> content(int  type,int page, int size){
        // setType, setPage and setSize are chained on one HomeContentPageRequest, and the chained
        // result is the request sent, so page and size pass through unchecked.
        return request(CONTENT,new HomeContentPageRequest().setType(type).setPage(page).setSize(size),null,HomeContentResponse.class);
    }
}
