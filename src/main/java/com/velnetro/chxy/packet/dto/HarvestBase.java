/*
 * List-row summary of a harvest post with the same eight fields as DemandBase: id, title, short
 * description, publish time, price, tags, state and list picture. The two classes are separate, so
 * a change to one shape does not carry over to the other. Setters return this for chaining,
 * getters expose values for serialization, and implementing HarvestState puts the harvest state
 * codes in scope.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.HarvestState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 丰收基本字段
 */
@ApiModel
public class HarvestBase implements HarvestState, Serializable {

    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("标题")
    private String title;
    @ApiModelProperty("简介")
    private String about;
    /**
     * Publish time as preformatted text; no parsing or time zone is applied here.
     */
    @ApiModelProperty("发布时间")
    private String time;
    @ApiModelProperty("价格")
    private String price;
    /**
     * All tags are held in one string rather than a list.
     */
    @ApiModelProperty("标签")
    private String tags;
    /**
     * A HarvestState code from SAVE 0 to CLOSED 4; the numbers match DemandState, but the two sets
     * are declared apart.
     */
    @ApiModelProperty("状态")
    private Integer state;
    @ApiModelProperty("列表图片")
    private String listPic;

    public HarvestBase setId(Long id) {
        this.id = id;
        return this;
    }

    public HarvestBase setTitle(String title) {
        this.title = title;
        return this;
    }

    public HarvestBase setAbout(String about) {
        this.about = about;
        return this;
    }

    public HarvestBase setTime(String time) {
        this.time = time;
        return this;
    }

    public HarvestBase setPrice(String price) {
        this.price = price;
        return this;
    }

    public HarvestBase setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public HarvestBase setState(Integer state) {
        this.state = state;
        return this;
    }

    public HarvestBase setListPic(String listPic) {
        this.listPic = listPic;
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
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

    public Integer getState() {
        return state;
    }

    public String getListPic() {
        return listPic;
    }
}
