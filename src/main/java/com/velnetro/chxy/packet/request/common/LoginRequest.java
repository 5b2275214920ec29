/*
 * Carries the phone number and password for a login. Both are marked required only in the Swagger
 * model; the setters store any value, null included, and each returns this so calls can chain.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class LoginRequest extends Request {

	@ApiModelProperty(required = true, value = "密码")
	private String password;
	@ApiModelProperty(required = true, value = "手机号")
	private String phone;

	public LoginRequest setPassword(String password) {
		this.password = password;
		return this;
	}

	public LoginRequest setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassword() {
		return password;
	}
}
