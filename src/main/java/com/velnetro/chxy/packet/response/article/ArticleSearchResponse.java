/*
 * Response body holding a list of HomeContent entries, set through a chaining setter.
 */
package com.velnetro.chxy.packet.response.article;

import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class ArticleSearchResponse extends Response {
    /**
     * 需求信息
     */
    @ApiModelProperty("需求信息")
    private List<HomeContent> list;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getList.
     */
    public ArticleSearchResponse setList(List<HomeContent> list) {
        this.list = list;
        return this;
    }

    public List<HomeContent> getList() {
        return list;
    }
}
