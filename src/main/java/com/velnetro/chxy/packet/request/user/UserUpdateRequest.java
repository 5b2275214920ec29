/*
 * Request body for a profile update with nickname, avatar and bio, none of them flagged required
 * in the Swagger model.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserUpdateRequest extends Request {
    /**
     * 昵称
     */
    @ApiModelProperty("昵称")
    private String nickName;

    /**
     * 头像
     */
    @ApiModelProperty("头像")
    private String avatar;

    /**
     * 简介
     */
    @ApiModelProperty("简介")
    private String bio;

    /**
     * Any field left unset stays null, and this class cannot tell an unset field from one
     * explicitly set to null.
     */
    public UserUpdateRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserUpdateRequest setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public UserUpdateRequest setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * Getters return the stored values with no defaults applied.
     */
    public String getNickName() {
        return nickName;
    }

    public String getBio() {
        return bio;
    }

    public String getAvatar() {
        return avatar;
    }
}
