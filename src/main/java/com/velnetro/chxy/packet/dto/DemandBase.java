/*
 * List-row summary of a supply-or-demand post: id, title, short description, publish time, price,
 * tags, review state and list picture. Setters return this for chaining and getters expose the
 * fields for serialization. Implementing DemandState makes its state codes visible directly inside
 * this type.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.DemandState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 供求基本字段
 */
@ApiModel
public class DemandBase implements DemandState, Serializable {


    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("标题")
    private String title;
    @ApiModelProperty("简介")
    private String about;
    /**
     * Time and price are plain strings, so any date formatting or currency text must already be
     * applied by whoever fills them.
     */
    @ApiModelProperty("发布时间")
    private String time;
    @ApiModelProperty("价格")
    private String price;
    /**
     * All tags are held in one string, not a list.
     */
    @ApiModelProperty("标签")
    private String tags;
    /**
     * A DemandState code from SAVE 0 to CLOSED 4; ALL is -1 and sits outside that range.
     */
    @ApiModelProperty("状态")
    private Integer state;
    @ApiModelProperty("列表图片")
    private String listPic;

    public DemandBase setId(Long id) {
        this.id = id;
        return this;
    }

    public DemandBase setTitle(String title) {
        this.title = title;
        return this;
    }

    public DemandBase setAbout(String about) {
        this.about = about;
        return this;
    }

    public DemandBase setTime(String time) {
        this.time = time;
        return this;
    }

    public DemandBase setPrice(String price) {
        this.price = price;
        return this;
    }

    public DemandBase setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public DemandBase setState(Integer state) {
        this.state = state;
        return this;
    }

    public DemandBase setListPic(String listPic) {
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
