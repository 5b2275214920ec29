/*
 * Editable fields of a supply-or-demand post, carried in when a post is changed. It holds the
 * author-supplied title, body, picture, tags, contact, short description and price, and leaves out
 * state, publisher, publish time, ownership and follow, which DemandDetail carries. Setters chain
 * by returning this.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 供求修改
 */
@ApiModel
public class DemandEdit implements Serializable {

    /**
     * Identifies which post the other fields apply to.
     */
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("标题")
    private String title;
    /**
     * Full body text, as opposed to about, which holds the short description.
     */
    @ApiModelProperty("内容")
    private String content;
    @ApiModelProperty("图片")
    private String listPic;
    @ApiModelProperty("标签")
    private String tags;
    @ApiModelProperty("联系人")
    private String linkman;
    /**
     * Contact phone is a free-form string; this class applies no format check.
     */
    @ApiModelProperty("联系电话")
    private String linkTel;
    @ApiModelProperty("简介")
    private String about;
    /**
     * A string, as in DemandBase and DemandDetail, so the same text round-trips with no numeric
     * conversion.
     */
    @ApiModelProperty("价格")
    private String price;

    public DemandEdit setId(Long id) {
        this.id = id;
        return this;
    }

    public DemandEdit setTitle(String title) {
        this.title = title;
        return this;
    }

    public DemandEdit setContent(String content) {
        this.content = content;
        return this;
    }

    public DemandEdit setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public DemandEdit setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public DemandEdit setLinkman(String linkman) {
        this.linkman = linkman;
        return this;
    }

    public DemandEdit setLinkTel(String linkTel) {
        this.linkTel = linkTel;
        return this;
    }

    public DemandEdit setAbout(String about) {
        this.about = about;
        return this;
    }

    public DemandEdit setPrice(String price) {
        this.price = price;
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getListPic() {
        return listPic;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getAbout() {
        return about;
    }

    public String getPrice() {
        return price;
    }
}
