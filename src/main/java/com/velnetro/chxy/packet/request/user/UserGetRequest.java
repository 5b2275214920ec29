/*
 * Request body asking for one user by id, with a chaining setter and a plain getter.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserGetRequest extends Request {
    /**
     * 用户ID
     */
    @ApiModelProperty(required = true, value = "用户ID")
    private Long id;

    /**
     * A null id is stored as is.
     */
    public UserGetRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getId() {
        return id;
    }
}
