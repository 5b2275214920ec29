/*
 * Holds the user and organization details returned after login, alongside the Response base
 * fields. Callers build it by chaining the setters, and then read values through the matching
 * getters. Each setter stores its argument unchecked and returns the same instance. The orgState
 * and personAuth codes are plain Integer fields, so they can be null.
 */
package com.velnetro.chxy.packet.response.common;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.OrgState;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 登录后返回信息
 *
 */
@ApiModel
public class LoginResponse extends Response implements IF,OrgState {

    @ApiModelProperty("用户头像")
    private String avatar;

    @ApiModelProperty("用户简介")
    private String bio;

    @ApiModelProperty("用户ID")
    private Long id;

    @ApiModelProperty("昵称")
    private String nickName;

    @ApiModelProperty("机构ID")
    private Long orgId;

    @ApiModelProperty("机构状态")
    private Integer orgState;

    @ApiModelProperty("个人认证状态")
    private Integer personAuth;

    @ApiModelProperty("手机号码")
    private String phone;

    public LoginResponse setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public LoginResponse setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public LoginResponse setId(Long id) {
        this.id = id;
        return this;
    }

    public LoginResponse setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public LoginResponse setOrgId(Long orgId) {
        this.orgId = orgId;
        return this;
    }

    /**
     * Accepts any Integer, including null. No range or code check happens here, so the stored
     * state is whatever the caller passes.
     */
    public LoginResponse setOrgState(Integer orgState) {
        this.orgState = orgState;
        return this;
    }

    public LoginResponse setPersonAuth(Integer personAuth) {
        this.personAuth = personAuth;
        return this;
    }

    public LoginResponse setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The token field is declared below this setter. Java allows this because field order in a
     * class does not limit access from its methods.
     */
    public LoginResponse setToken(String token) {
        this.token = token;
        return this;
    }

    @ApiModelProperty("Token,用于Token快捷登录")
    private String token;

    public String getToken() {
        return token;
    }

    public Integer getPersonAuth() {
        return personAuth;
    }

    public Integer getOrgState() {
        return orgState;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public Long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBio() {
        return bio;
    }
}
