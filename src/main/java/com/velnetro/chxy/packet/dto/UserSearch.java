/*
 * Serializable search-result entry for a user, carrying auth, avatar, bio, id, nickname and a
 * follow flag. Setters store the argument unchecked and return this for chaining, and getters hand
 * the stored values back.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.IF;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class UserSearch implements Serializable, IF {

    @ApiModelProperty("认证状态")
    private Integer auth;
    @ApiModelProperty("头像")
    private String avatar;
    @ApiModelProperty("介绍")
    private String bio;
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("昵称")
    private String nickname;
    /**
     * The follow flag is the only field with a default: it starts as NO, a constant inherited from
     * IF, so an entry reads as not followed unless setFollow overrides it. Every other field
     * starts null.
     */
    @ApiModelProperty("是否关注")
    private Integer follow = NO;

    public UserSearch setAuth(Integer auth) {
        this.auth = auth;
        return this;
    }

    public UserSearch setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserSearch setBio(String bio) {

        this.bio = bio;
        return this;
    }

    public UserSearch setFollow(Integer follow) {
        this.follow = follow;
        return this;
    }

    public UserSearch setId(Long id) {
        this.id = id;
        return this;
    }

    public UserSearch setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getBio() {
        return this.bio;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public Integer getFollow() {
        return this.follow;
    }

    public Integer getAuth() {
        return this.auth;
    }
}
