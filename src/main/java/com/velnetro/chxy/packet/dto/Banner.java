/*
 * Home-page banner entry: an image, a weight for ordering, and a link target given as a content
 * type plus the id of that item. Setters chain by returning this.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.ContentType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 首页 Banner
 */
@ApiModel
public class Banner implements ContentType, Serializable {
    @ApiModelProperty("标签名称")
    private String img;
    @ApiModelProperty("权重,越大越靠前")
    private Integer weight;
    /**
     * One of the ContentType codes, DEMAND 1 through ORG 5, which says what kind of item tid
     * points to.
     */
    @ApiModelProperty("类型")
    private Integer type;
    @ApiModelProperty("类型ID")
    private Long tid;
    /**
     * Expiry kept as text in yyyy-MM-dd HH:mm:ss form and not parsed here, so the value passes
     * through exactly as set.
     */
    @ApiModelProperty("超时时间 yyyy-MM-dd HH:mm:ss")
    private String timeout;

    public Banner setImg(String img) {
        this.img = img;
        return this;
    }

    public Banner setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    public Banner setType(Integer type) {
        this.type = type;
        return this;
    }

    public Banner setTid(Long tid) {
        this.tid = tid;
        return this;
    }

    public Banner setTimeout(String timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getImg() {
        return img;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getType() {
        return type;
    }

    public Long getTid() {
        return tid;
    }

    public String getTimeout() {
        return timeout;
    }
}
