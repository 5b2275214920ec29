/*
 * Request body carrying a single token string, flagged required in the Swagger model.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserSetXinGeTokenRequest extends Request {
    /**
     * 信鸽Token
     */
    @ApiModelProperty(required = true, value = "信鸽Token")
    private String token;

    /**
     * Stores the token unchanged and returns this for chaining.
     */
    public UserSetXinGeTokenRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }
}
