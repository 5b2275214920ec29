/*
 * Holds the phone number an SMS code is requested for; the setter stores it unchecked and returns
 * this.
 */
package com.velnetro.chxy.packet.request.common;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SMSCodeRequest extends Request {

	@ApiModelProperty(required = true, value = "手机号码")
	private String phone;

	public SMSCodeRequest setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPhone() {
		return phone;
	}
}
