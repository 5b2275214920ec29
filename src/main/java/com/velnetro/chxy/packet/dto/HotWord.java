/*
 * Pairs a search keyword with its heat count for a hot-word list. Setters chain and getters return
 * the stored values; hot is a Long that stays null until set.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 热词搜索
 */
@ApiModel
public class HotWord implements Serializable{

    @ApiModelProperty(value = "关键词")
    private String word;

    @ApiModelProperty(value = "热度")
    private Long hot;

    public HotWord setHot(Long hot) {
        this.hot = hot;
        return this;
    }

    public HotWord setWord(String word) {
        this.word = word;
        return this;
    }

    public String getWord() {
        return word;
    }

    public Long getHot() {
        return hot;
    }
}
