/*
 * Pairs a phone number with the SMS code to be checked for it. Both are marked required only in
 * the Swagger model; the setters store values unchecked and return this so calls can chain.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SMSCodeCheckRequest extends Request {

	@ApiModelProperty(required = true, value = "手机号码")
	private String phone;
	@ApiModelProperty(required = true, value = "验证码")
	private String smsCode;

	public SMSCodeCheckRequest setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public SMSCodeCheckRequest setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public String getSmsCode() {
		return smsCode;
	}
}
