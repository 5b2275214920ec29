/*
 * Carries the inputs of a paged home-content query: an Integer type code choosing what to fetch
 * and an optional search word. These sit on top of the paging fields inherited from PageRequest.
 */
package com.velnetro.chxy.packet.request.home;

import com.velnetro.chxy.packet.constant.HomeType;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class HomeContentPageRequest extends PageRequest implements HomeType {

    @ApiModelProperty(value = "获取类型",required = true)
    private Integer type;

    @ApiModelProperty(value = "搜索关键字")
    private String word;

    /**
     * Returns this so setters chain. The type is flagged required only in the Swagger docs, so it
     * stays null until set.
     */
    public HomeContentPageRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public HomeContentPageRequest setWord(String word) {
        this.word = word;
        return this;
    }


    public Integer getType() {
        return type;
    }

    public String getWord() {
        return word;
    }
}
