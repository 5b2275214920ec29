/*
 * Flat response body summarising a user's profile: about text, auth status, avatar, two Long
 * counts, a follow flag and the nickname. Every setter assigns one field and returns this, so the
 * object can be filled in one chain with the setters in any order. The getters return the stored
 * values as they are. A field that is never set stays null, since all fields are String, Integer
 * or Long rather than primitives.
 */
package com.velnetro.chxy.packet.response.user;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserSimpleResponse extends Response implements IF {
    @ApiModelProperty("简介")
    private String about;
    @ApiModelProperty("认证状态")
    private Integer auth;
    @ApiModelProperty("头像")
    private String avatar;
    /**
     * Long rather than long, so a count that was never set stays null instead of reading as zero.
     */
    @ApiModelProperty("成果数量")
    private Long demands;
    /**
     * Integer rather than int, so leaving setFollow uncalled yields null here, not 0.
     */
    @ApiModelProperty("是否关注")
    private Integer follow;
    @ApiModelProperty("需求数量")
    private Long harvests;
    @ApiModelProperty("昵称")
    private String name;

    public UserSimpleResponse setAbout(String about) {
        this.about = about;
        return this;
    }

    public UserSimpleResponse setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public UserSimpleResponse setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserSimpleResponse setDemands(Long demands) {
        this.demands = demands;
        return this;
    }

    public UserSimpleResponse setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public UserSimpleResponse setHarvests(Long harvests) {
        this.harvests = harvests;
        return this;
    }

    public UserSimpleResponse setName(String name) {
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
