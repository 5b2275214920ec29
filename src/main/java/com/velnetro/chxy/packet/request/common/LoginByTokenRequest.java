/*
 * Holds the single token for a token login; required = true only marks it in the Swagger model,
 * and the setter stores null or any other value unchecked.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class LoginByTokenRequest extends Request {

	@ApiModelProperty(required = true, value = "token")
	private String token;

	public LoginByTokenRequest setToken(String token) {
		this.token = token;
		return this;
	}

	public String getToken() {
		return token;
	}
}
