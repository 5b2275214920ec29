/*
 * Holds the fields a client sends to edit an achievement listing: id, title, picture, content,
 * tags, contact person and phone, summary and price. Setters store their argument and return this
 * for chaining, and getters return fields as stored. There is no validation and there are no
 * defaults, so any field may arrive null.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 成果编辑
 */
@ApiModel
public class HarvestEdit implements Serializable{

    /**
     * Id is a Long wrapper, so null can be represented, and this class gives null no special
     * meaning.
     */
    @ApiModelProperty(value = "ID")
    private Long id;

    /**
     * HarvestDetail's publisher, publish time, state, ownership and follow fields are absent here,
     * so a caller cannot set them through this type.
     */
    @ApiModelProperty(value = "标题")
    private String title;

    @ApiModelProperty(value = "图片")
    private String listPic;

    @ApiModelProperty(value = "内容")
    private String content;

    @ApiModelProperty(value = "标签")
    private String tags;

    @ApiModelProperty(value = "联系人")
    private String linkman;

    @ApiModelProperty(value = "联系电话")
    private String linkTel;

    @ApiModelProperty(value = "简介")
    private String about;

    /**
     * Price stays free text, as in HarvestDetail, so copying it between the two types needs no
     * conversion.
     */
    @ApiModelProperty(value = "价格")
    private String price;

    public HarvestEdit setAbout(String about) {
        this.about = about;
        return this;
    }

    public HarvestEdit setContent(String content) {
        this.content = content;
        return this;
    }

    public HarvestEdit setId(Long id) {
        this.id = id;
        return this;
    }

    public HarvestEdit setLinkTel(String linkTel) {
        this.linkTel = linkTel;
        return this;
    }

    public HarvestEdit setLinkman(String linkman) {
        this.linkman = linkman;
        return this;
    }

    public HarvestEdit setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public HarvestEdit setPrice(String price) {
        this.price = price;
        return this;
    }

    public HarvestEdit setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public HarvestEdit setTitle(String title) {
        this.title = title;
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
