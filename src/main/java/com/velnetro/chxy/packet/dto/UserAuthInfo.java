/*
 * Carries a user's real-name verification data: real name, ID number, bank card number and the
 * phone number reserved with that card. Unlike the other types here, it extends Request instead of
 * declaring Serializable itself, so it also carries whatever Request holds.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 用户实名信息
 */
@ApiModel
public class UserAuthInfo extends Request{

    @ApiModelProperty(value = "真实姓名")
    private String realName;

    @ApiModelProperty(value = "身份证号")
    private String idNumber;

    /**
     * The card number and reserved phone are kept as text, so leading zeros survive and no format
     * is checked.
     */
    @ApiModelProperty(value = "银行卡号")
    private String cardNumber;

    @ApiModelProperty(value = "预留手机号")
    private String reservePhone;

    public UserAuthInfo setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public UserAuthInfo setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public UserAuthInfo setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public UserAuthInfo setReservePhone(String reservePhone) {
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
