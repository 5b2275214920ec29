/*
 * Full view of one supply-or-demand post: body content, contact person and phone, ownership code,
 * publish time, publisher name and id, review state, and whether the viewer follows it. It repeats
 * the list-summary fields and adds contact and publisher data, but does not inherit from
 * DemandBase, so a change to a shared field must be made in both. Setters return this for
 * chaining. It implements DemandState and UserType, bringing those codes into scope.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.UserType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 供求详情
 */
@ApiModel
public class DemandDetail implements Serializable,DemandState, UserType {

    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("标题")
    private String title;
    @ApiModelProperty("内容")
    private String content;
    /**
     * Same field name as the list picture in DemandBase, so both shapes serialize it under
     * listPic.
     */
    @ApiModelProperty("图片")
    private String listPic;
    @ApiModelProperty("标签")
    private String tags;
    @ApiModelProperty("联系人")
    private String linkman;
    @ApiModelProperty("联系电话")
    private String linkTel;
    @ApiModelProperty("简介")
    private String about;
    @ApiModelProperty("成果归属")
    private Integer belong;
    @ApiModelProperty("价格")
    private String price;
    /**
     * Named publishTime here but time in DemandBase, so the two shapes serialize the publish
     * moment under different keys.
     */
    @ApiModelProperty("发布时间")
    private String publishTime;
    @ApiModelProperty("发布人")
    private String publisher;
    /**
     * A DemandState code, SAVE 0 through CLOSED 4.
     */
    @ApiModelProperty("状态")
    private Integer state;
    /**
     * Id of the publishing account, kept beside the display name held in publisher.
     */
    @ApiModelProperty("发布人ID")
    private Long publisherId;
    /**
     * Starts at IF.NO, 0, so a detail built without calling setFollow reports not followed;
     * passing null to setFollow replaces that default with null.
     */
    @ApiModelProperty("是否关注")
    private Integer follow = IF.NO;

    public DemandDetail setId(Long id) {
        this.id = id;
        return this;
    }

    public DemandDetail setTitle(String title) {
        this.title = title;
        return this;
    }

    public DemandDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public DemandDetail setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public DemandDetail setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public DemandDetail setLinkman(String linkman) {
        this.linkman = linkman;
        return this;
    }

    public DemandDetail setLinkTel(String linkTel) {
        this.linkTel = linkTel;
        return this;
    }

    public DemandDetail setAbout(String about) {
        this.about = about;
        return this;
    }

    public DemandDetail setBelong(Integer belong) {
        this.belong = belong;
        return this;
    }

    public DemandDetail setPrice(String price) {
        this.price = price;
        return this;
    }

    public DemandDetail setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        return this;
    }

    public DemandDetail setPublisher(String publisher) {
        this.publisher = publisher;
        return this;
    }

    public DemandDetail setState(Integer state) {
        this.state = state;
        return this;
    }

    public DemandDetail setPublisherId(Long publisherId) {
        this.publisherId = publisherId;
        return this;
    }

    public DemandDetail setFollow(Integer follow) {
        this.follow = follow;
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
