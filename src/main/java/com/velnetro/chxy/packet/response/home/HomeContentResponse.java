/*
 * Carries the home content feed as a HomeContent list plus a separate UserBase list. Both are set
 * through chaining setters that store the given references.
 */
package com.velnetro.chxy.packet.response.home;

import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class HomeContentResponse extends Response {

    @ApiModelProperty("信息列表")
    private List<HomeContent> list;

    /**
     * This list is independent of list. Nothing in this class links a user entry to a content
     * entry, so the two lists may differ in length.
     */
    @ApiModelProperty("用户信息")
    private List<UserBase> userInfo;

    public HomeContentResponse setList(List<HomeContent> list) {
        this.list = list;
        return this;
    }

    public HomeContentResponse setUserInfo(List<UserBase> userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public List<HomeContent> getList() {
        return list;
    }

    public List<UserBase> getUserInfo() {
        return userInfo;
    }
}
