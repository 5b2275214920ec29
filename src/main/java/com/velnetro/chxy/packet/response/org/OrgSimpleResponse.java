/*
 * Flat response body summarising an organisation's profile: about text, auth status, avatar, two
 * Long counts, a follow flag and the name. Every setter assigns one field and returns this, so a
 * caller can fill the object in one chain in any order. The getters return the stored values
 * unchanged. Any field that is never set stays null, because every field is a String, Integer or
 * Long rather than a primitive.
 */
package com.velnetro.chxy.packet.response.org;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgSimpleResponse extends Response implements IF {
    @ApiModelProperty("简介")
    private String about;
    @ApiModelProperty("认证状态")
    private Integer auth;
    @ApiModelProperty("Logo")
    private String avatar;
    /**
     * Both counts are Long rather than long, so an unset count stays null and can be told apart
     * from an explicit zero.
     */
    @ApiModelProperty("成果数量")
    private Long demands;
    /**
     * Kept as Integer so a response built without calling setFollow carries null here rather than
     * 0.
     */
    @ApiModelProperty("是否关注")
    private Integer follow;
    @ApiModelProperty("需求数量")
    private Long harvests;
    @ApiModelProperty("机构名")
    private String name;

    public OrgSimpleResponse setAbout(String about) {
        this.about = about;
        return this;
    }

    public OrgSimpleResponse setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public OrgSimpleResponse setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public OrgSimpleResponse setDemands(Long demands) {
        this.demands = demands;
        return this;
    }

    public OrgSimpleResponse setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public OrgSimpleResponse setHarvests(Long harvests) {
        this.harvests = harvests;
        return this;
    }

    public OrgSimpleResponse setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getAuth() {
        return auth;
    }

    public Integer getFollow() {
        return follow;
    }

    public String getAbout() {
        return about;
    }

    public Long getDemands() {
        return demands;
    }

    public Long getHarvests() {
        return harvests;
    }
}
