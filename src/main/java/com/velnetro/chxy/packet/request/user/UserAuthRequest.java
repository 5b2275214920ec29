/*
 * Request body for identity verification, carrying a real name, an ID number, a bank card number
 * and the phone number reserved with that card. All four fields are flagged required in the
 * Swagger model, but that annotation only documents the rule, and nothing in this class checks for
 * null or format. Each setter returns the same instance, so a caller can fill the whole request in
 * one chained expression.
 */
package com.velnetro.chxy.packet.request.user;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UserAuthRequest extends Request {
    /**
     * 真实姓名
     */
    @ApiModelProperty(required = true, value = "真实姓名")
    private String realName;

    /**
     * 身份证号
     */
    @ApiModelProperty(required = true, value = "身份证号")
    private String idNumber;

    /**
     * 银行卡号
     */
    @ApiModelProperty(required = true, value = "银行卡号")
    private String cardNumber;

    /**
     * 预留手机号
     */
    @ApiModelProperty(required = true, value = "预留手机号")
    private String reservePhone;

    /**
     * Stored verbatim, with no trimming or masking here.
     */
    public UserAuthRequest setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public UserAuthRequest setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public UserAuthRequest setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public UserAuthRequest setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getReservePhone() {
        return reservePhone;
    }
}
