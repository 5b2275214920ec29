/*
 * Carries one published achievement record out to the client: the listing fields, then the
 * publisher, publish time, state, ownership and the viewer's follow mark. Each setter stores its
 * argument and returns this, so a caller can fill the object in one chained expression such as new
 * HarvestDetail().setId(1L).setTitle(t). Each getter returns its field as stored. No setter checks
 * its argument, so nulls and empty strings are kept as given.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.HarvestState;
import com.velnetro.chxy.packet.constant.IF;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 成果详情
 */
@ApiModel
public class HarvestDetail implements Serializable, HarvestState{

    /**
     * The first nine fields, id through price, have the same names and types as HarvestEdit's, so
     * values copy across one getter and setter pair at a time. The fields from publishTime onward
     * exist only on this detail view.
     */
    @ApiModelProperty(value = "ID")
    private Long id;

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
     * Price is text rather than a number, so whatever format was entered passes through unchanged;
     * nothing here parses or rounds it.
     */
    @ApiModelProperty(value = "价格")
    private String price;

    /**
     * Publish time is also a preformatted string, and the class neither parses nor orders it.
     */
    @ApiModelProperty(value = "发布时间")
    private String publishTime;

    @ApiModelProperty(value = "发布人")
    private String publisher;

    @ApiModelProperty(value = "发布人ID")
    private Long publisherId;

    /**
     * State and belong are bare Integer codes with no range check, and each stays null until its
     * setter runs.
     */
    @ApiModelProperty(value = "状态")
    private Integer state;

    @ApiModelProperty(value = "成果归属")
    private Integer belong;

    /**
     * Follow is the only field with a default: a fresh object reports IF.NO until setFollow
     * replaces it, so a caller that never sets it still sends a value rather than null. Passing
     * null to setFollow removes that default.
     */
    @ApiModelProperty(value = "是否关注")
    private Integer follow = IF.NO;

    public HarvestDetail setAbout(String about) {
        this.about = about;
        return this;
    }

    public HarvestDetail setBelong(Integer belong) {
        this.belong = belong;
        return this;
    }

    public HarvestDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public HarvestDetail setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public HarvestDetail setId(Long id) {
        this.id = id;
        return this;
    }

    public HarvestDetail setLinkTel(String linkTel) {
        this.linkTel = linkTel;
        return this;
    }

    public HarvestDetail setLinkman(String linkman) {
        this.linkman = linkman;
        return this;
    }

    public HarvestDetail setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public HarvestDetail setPrice(String price) {
        this.price = price;
        return this;
    }

    public HarvestDetail setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public HarvestDetail setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public HarvestDetail setPublisherId(Long publisherId) {
        this.publisherId = publisherId;
        return this;
    }

    public HarvestDetail setState(Integer state) {
        this.state = state;
        return this;
    }

    public HarvestDetail setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public HarvestDetail setTitle(String title) {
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

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublisher() {
        return publisher;
    }

    public Long getPublisherId() {
        return publisherId;
    }

    public Integer getState() {
        return state;
    }

    public Integer getBelong() {
        return belong;
    }

    public Integer getFollow() {
        return follow;
    }
}
