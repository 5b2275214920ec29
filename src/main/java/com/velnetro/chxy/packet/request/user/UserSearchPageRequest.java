/*
 * Paged search request for users, adding a keyword and an optional verification flag to the paging
 * fields inherited from PageRequest.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserSearchPageRequest extends PageRequest implements IF {
    /**
     * 搜索关键词
     */
    @ApiModelProperty(required = true, value = "搜索关键词")
    private String word;

    /**
     * 是否认证
     */
    @ApiModelProperty("是否认证")
    private Integer auth;

    /**
     * Stays null unless set, and any Integer is stored without being checked against IF.
     */
    public UserSearchPageRequest setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public UserSearchPageRequest setWord(String word) {
        this.word = word;
        return this;
    }

    public String getWord() {
        return word;
    }

    public Integer getAuth() {
        return auth;
    }
}
