/*
 * Serializable user summary with auth status, avatar, id, name and type, described for Swagger
 * through the ApiModel annotations. Each setter stores its argument as given and returns this, so
 * a caller can build one in a single chained expression, and each getter returns the stored value.
 * Implementing IF and UserType brings their constants into scope by simple name.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.IF;
import com.velnetro.chxy.packet.constant.UserType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class UserBase implements IF, Serializable, UserType{

    /**
     * All fields are boxed and start null, so a getter returns null for any value that was never
     * set.
     */
    @ApiModelProperty("认证/实名认证状态")
    private Integer auth;
    @ApiModelProperty("头像/Logo")
    private String avatar;
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("昵称/机构名")
    private String name;
    @ApiModelProperty("类型")
    private Integer type;

    public UserBase setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public UserBase setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserBase setId(Long id) {
        this.id = id;
        return this;
    }

    public UserBase setName(String name) {
        this.name = name;
        return this;
    }

    public UserBase setType(Integer type) {
        this.type = type;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Integer getAuth() {
        return this.auth;
    }
}
