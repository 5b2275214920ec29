/*
 * Pages through organizations matching a search word, adding the word to the paging fields
 * inherited from PageRequest. The setWord method returns this for chaining.
 */
package com.velnetro.chxy.packet.request.org;

import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgSearchPageRequest extends PageRequest {
    @ApiModelProperty(value = "搜索关键词",required = true)
    private String word;

    public OrgSearchPageRequest setWord(String word) {
        this.word = word;
        return this;
    }

    public String getWord() {
        return word;
    }
}
