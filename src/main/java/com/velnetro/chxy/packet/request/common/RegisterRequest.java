/*
 * Carries the phone number, password and SMS verification code for a registration. All three are
 * flagged required only in the Swagger model; nothing here checks them, and each setter returns
 * this so calls can chain.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class RegisterRequest extends Request {

	@ApiModelProperty(required = true, value = "密码")
	private String password;
	@ApiModelProperty(required = true, value = "手机号码")
	private String phone;
	@ApiModelProperty(required = true, value = "短信验证码")
	private String smsCode;

	public RegisterRequest setPassword(String password) {
		this.password = password;
		return this;
	}

	public RegisterRequest setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public RegisterRequest setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public String getPassword() {
		return password;
	}
}
