/*
 * Carries the phone number, the SMS verification code and the new password for a password reset.
 * The three fields are marked required only in the Swagger model; the setters store any value,
 * null included, and return this for chaining.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class ResetPwdBySmsRequest extends Request {

	@ApiModelProperty(required = true, value = "新密码")
	private String password;
	@ApiModelProperty(required = true, value = "手机号码")
	private String phone;
	@ApiModelProperty(required = true, value = "短信验证码")
	private String smsCode;

	public ResetPwdBySmsRequest setPassword(String password) {
		this.password = password;
		return this;
	}

	public ResetPwdBySmsRequest setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public ResetPwdBySmsRequest setSmsCode(String smsCode) {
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
