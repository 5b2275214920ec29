/*
 * Carries the home page Banner list in a Response subclass. It is filled through setList, which
 * keeps the given reference, allows null and returns this for chaining.
 */
package com.velnetro.chxy.packet.response.home;

import com.velnetro.chxy.packet.dto.Banner;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class HomeBannerResponse extends Response {

    @ApiModelProperty("BannerList")
    private List<Banner> list;

    public HomeBannerResponse setList(List<Banner> list) {
        this.list = list;
        return this;
    }

    public List<Banner> getList() {
        return list;
    }
}
