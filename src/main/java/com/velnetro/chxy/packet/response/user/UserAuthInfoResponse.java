/*
 * Response body carrying one UserAuthInfo; setInfo stores it and returns this, so the response can
 * be built and returned in one chained expression.
 */
package com.velnetro.chxy.packet.response.user;

import com.velnetro.chxy.packet.dto.UserAuthInfo;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserAuthInfoResponse extends Response{

    @ApiModelProperty("认证信息")
    private UserAuthInfo info;

    public UserAuthInfoResponse setInfo(UserAuthInfo info) {
        this.info = info;
        return this;
    }

    public UserAuthInfo getInfo() {
        return info;
    }
}
