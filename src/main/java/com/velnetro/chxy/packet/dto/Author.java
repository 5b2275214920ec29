/*
 * Author summary sent to clients: a person's nickname or an organization's name, its avatar or
 * logo, auth status, follow flag and profile text. Setters return this, so a summary can be built
 * in one chained expression, and getters expose the values for serialization. Implementing IF and
 * UserType puts the YES/NO and PERSON/ORG constants in scope for the follow and type fields.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.UserType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 作者简介
 */
@ApiModel
public class Author implements IF, Serializable, UserType {

    @ApiModelProperty("ID")
    private Long id;
    /**
     * Compare against UserType, PERSON 1 or ORG 2; the name and avatar fields switch meaning with
     * it.
     */
    @ApiModelProperty("类型")
    private Integer type;
    @ApiModelProperty("昵称/机构名")
    private String name;
    @ApiModelProperty("头像/Logo")
    private String avatar;
    @ApiModelProperty("认证/实名认证状态")
    private Integer auth;
    /**
     * Expected as IF.YES 1 or IF.NO 0; unlike DemandDetail there is no default, so it stays null
     * until set.
     */
    @ApiModelProperty("是否关注")
    private Integer follow;
    @ApiModelProperty("简介")
    private String about;

    public Author setId(Long id) {
        this.id = id;
        return this;
    }

    public Author setType(Integer type) {
        this.type = type;
        return this;
    }

    public Author setName(String name) {
        this.name = name;
        return this;
    }

    public Author setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public Author setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public Author setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public Author setAbout(String about) {
        this.about = about;
        return this;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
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
}
