/*
 * Response body holding a list of HotWord entries; setWords stores the caller's list without
 * copying and returns this, so later changes to that list show through getWords.
 */
package com.velnetro.chxy.packet.response.system;

import com.velnetro.chxy.packet.dto.HotWord;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class SystemHotWordResponse extends Response {

    @ApiModelProperty("热门搜索关键词")
    private List<HotWord> words;

    public SystemHotWordResponse setWords(List<HotWord> words) {
        this.words = words;
        return this;
    }

    public List<HotWord> getWords() {
        return words;
    }
}
