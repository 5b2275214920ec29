/*
 * Request body for a follow action, naming the target by a type code and an id, both flagged
 * required in the Swagger model.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserFollowRequest extends Request implements ContentType {
    /**
     * 关注类型
     */
    @ApiModelProperty(required = true, value = "类型")
    private Integer type;

    /**
     * 对象ID
     */
    @ApiModelProperty(required = true, value = "对象ID")
    private Long id;

    /**
     * Returns this so the id and the type can be set in one chain.
     */
    public UserFollowRequest setId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * Stores any Integer, null included, without checking it against ContentType.
     */
    public UserFollowRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public Long getId() {
        return id;
    }
}
