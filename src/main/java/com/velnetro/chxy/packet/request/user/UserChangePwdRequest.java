/*
 * Request body for a password change, carrying the current password and the new one in plain
 * fields set through chained setters.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserChangePwdRequest extends Request {
    /**
     * 原密码
     */
    @ApiModelProperty(required = true, value = "原密码")
    private String rawPassword;

    /**
     * 新密码
     */
    @ApiModelProperty(required = true, value = "新密码")
    private String newPassword;

    /**
     * Stores the new password as given, and no comparison with the current one or strength rule is
     * applied here.
     */
    public UserChangePwdRequest setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public UserChangePwdRequest setRawPassword(String rawPassword) {
        this.rawPassword = rawPassword;
        return this;
    }

    public String getRawPassword() {
        return rawPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
