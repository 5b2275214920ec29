/*
 * Describes one item on the home feed: the target object's id and who published it. It also says
 * how that publisher is shown (name, auth mark, avatar), plus the title, summary, price, time,
 * tags, picture and the viewer's follow mark. Setters return this so an item can be built in one
 * chain, and getters return fields as stored. Implementing HomeType, UserType and IF lets the body
 * name their members without qualification, which is how follow's default NO is reached.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.HomeType;
import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.UserType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class HomeContent implements HomeType, Serializable, UserType, IF{

    /**
     * Tid is the id of the listed object, not of this feed entry, and no field here records which
     * kind of object it is.
     */
    @ApiModelProperty(value = "对象ID")
    private Long tid;

    @ApiModelProperty(value = "发布者ID")
    private Long publisherId;

    /**
     * Publisher type is an Integer code with no check here; it is read together with publisherId.
     */
    @ApiModelProperty(value = "发布者类型")
    private Integer publisherType;

    /**
     * These three publisher fields have no ApiModelProperty annotation, unlike the rest, so they
     * get no description in the generated API model.
     */
    private String publisherName;

    private Integer publisherAuth;

    private String publisherAvatar;

    @ApiModelProperty(value = "标题")
    private String title;

    @ApiModelProperty(value = "简介")
    private String about;

    @ApiModelProperty(value = "价格")
    private String price;

    /**
     * Time is a ready-made string named time here, while HarvestDetail calls the same kind of
     * value publishTime, so mapping one to the other needs that rename.
     */
    @ApiModelProperty(value = "发布时间")
    private String time;

    @ApiModelProperty(value = "标签")
    private String tags;

    @ApiModelProperty(value = "图片")
    private String listPic;

    /**
     * A new item starts with follow set to NO; setFollow(null) clears it.
     */
    @ApiModelProperty(value = "是否关注")
    private Integer follow = NO;

    public HomeContent setAbout(String about) {
        this.about = about;
        return this;
    }

    public HomeContent setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public HomeContent setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public HomeContent setPrice(String price) {
        this.price = price;
        return this;
    }

    public HomeContent setPublisherAuth(Integer publisherAuth) {
        this.publisherAuth = publisherAuth;
        return this;
    }

    public HomeContent setPublisherAvatar(String publisherAvatar) {
        this.publisherAvatar = publisherAvatar;
        return this;
    }

    public HomeContent setPublisherId(Long publisherId) {
        this.publisherId = publisherId;
        return this;
    }

    public HomeContent setPublisherName(String publisherName) {
        this.publisherName = publisherName;
        return this;
    }

    public HomeContent setPublisherType(Integer publisherType) {
        this.publisherType = publisherType;
        return this;
    }

    public HomeContent setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public HomeContent setTid(Long tid) {
        this.tid = tid;
        return this;
    }

    public HomeContent setTime(String time) {
        this.time = time;
        return this;
    }

    public HomeContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public Long getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public Long getPublisherId() {
        return publisherId;
    }

    public Integer getPublisherType() {
        return publisherType;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPublisherAvatar() {
        return publisherAvatar;
    }

    public Integer getPublisherAuth() {
        return publisherAuth;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getTags() {
        return tags;
    }

    public String getListPic() {
        return listPic;
    }

    public Integer getFollow() {
        return follow;
    }
}
