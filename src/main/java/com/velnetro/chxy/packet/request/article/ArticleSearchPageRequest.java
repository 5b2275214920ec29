/*
 * Carries the inputs for a paged article search: a sort order, a tag list and a keyword, plus the
 * page number and size inherited from PageRequest. Values are stored exactly as set, with no
 * checks. When chaining, call these setters before setPage or setSize, because those return
 * PageRequest.
 */
package com.velnetro.chxy.packet.request.article;

import com.velnetro.chxy.packet.constant.OrderTypes;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class ArticleSearchPageRequest extends PageRequest implements OrderTypes {

    @ApiModelProperty("排序")
    private Integer orderType;
    @ApiModelProperty("搜索标签")
    private List<String> tags;

    @ApiModelProperty("搜索关键字,标题/简介/内容")
    private String word;

    public ArticleSearchPageRequest setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }

    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show
     * through getTags.
     */
    public ArticleSearchPageRequest setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public ArticleSearchPageRequest setWord(String word) {
        this.word = word;
        return this;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getWord() {
        return word;
    }

    public List<String> getTags() {
        return tags;
    }
}
