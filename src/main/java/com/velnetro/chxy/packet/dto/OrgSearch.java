/*
 * Gives one organisation row in a search result: id, logo, name, summary and the viewer's follow
 * mark. Unlike Org it carries an id but only a small subset of profile fields. Setters chain and
 * getters return fields as stored.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.IF;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class OrgSearch implements Serializable, IF{

    @ApiModelProperty(value = "ID")
    private Long id;

    @ApiModelProperty(value = "Logo")
    private String logo;

    @ApiModelProperty(value = "机构名称")
    private String orgName;

    @ApiModelProperty(value = "简介")
    private String about;

    /**
     * Follow defaults to NO, inherited from the implemented IF interface, so a row whose follow
     * status is never set still reports that value.
     */
    @ApiModelProperty(value = "是否关注")
    private Integer follow = NO;

    public OrgSearch setAbout(String about) {
        this.about = about;
        return this;
    }

    public OrgSearch setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public OrgSearch setId(Long id) {
        this.id = id;
        return this;
    }

    public OrgSearch setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public OrgSearch setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAbout() {
        return about;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getFollow() {
        return follow;
    }
}
