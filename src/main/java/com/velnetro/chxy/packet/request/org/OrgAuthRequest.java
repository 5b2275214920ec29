/*
 * Holds what an organization submits to be authenticated: its name and legal representative, an ID
 * number, two ID card images, an organization code, a business licence, a corporate bank account,
 * a phone, a registered address, and an optional profile and logo. Every field is a plain String,
 * and the class only stores values and hands them back. Eleven fields are flagged required, but
 * the Swagger flag only documents this and does not itself reject a request missing them. The
 * about and logo fields are the only optional ones.
 */
package com.velnetro.chxy.packet.request.org;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgAuthRequest extends Request {
    /** 机构名称 */
    @ApiModelProperty(value = "机构名称",required = true)
    private String orgName;

    /** 法人 */
    @ApiModelProperty(value = "法人",required = true)
    private String legalPerson;

    /** 法人身份证号码 */
    @ApiModelProperty(value = "法人身份证号码",required = true)
    private String legalPersonCard;

    /** 法人身份证正面 */
    @ApiModelProperty(value = "法人身份证正面",required = true)
    private String legalPersonCardFront;

    /** 法人身份证反面 */
    @ApiModelProperty(value = "法人身份证反面",required = true)
    private String legalPersonCardBack;

    /** 组织机构代码 */
    @ApiModelProperty(value = "组织机构代码",required = true)
    private String orgCode;

    /** 营业执照URL */

    @ApiModelProperty(value = "营业执照URL",required = true)
    private String businessLicense;

    /** 对公账户开户行 */
    @ApiModelProperty(value = "对公账户开户行",required = true)
    private String bank;

    /** 对公账户账号 */
    @ApiModelProperty(value = "对公账户账号",required = true)
    private String cardNumber;

    /** 联系电话 */
    @ApiModelProperty(value = "联系电话",required = true)
    private String tel;

    /** 注册地址 */
    @ApiModelProperty(value = "注册地址",required = true)
    private String regAddress;

    /** 机构简介 */
    @ApiModelProperty(value = "机构简介")
    private String about;

    /** 机构Logo */
    @ApiModelProperty(value = "机构Logo")
    private String logo;

    /**
     * Setters are in alphabetical order rather than field order. Each returns this, so a request
     * can be built in one chained expression such as new OrgAuthRequest().setOrgName(n).setTel(t).
     */
    public OrgAuthRequest setAbout(String about) {
        this.about = about;
        return this;
    }

    public OrgAuthRequest setBank(String bank) {
        this.bank = bank;
        return this;
    }

    /**
     * Only the string is stored, and nothing here checks that it is a well-formed URL.
     */
    public OrgAuthRequest setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
        return this;
    }

    /**
     * The account number is kept as a String, so a long number cannot overflow a numeric type and
     * leading zeros survive.
     */
    public OrgAuthRequest setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public OrgAuthRequest setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
        return this;
    }

    /**
     * The ID number is a String as well, so leading zeros and any non-digit characters pass
     * through unchanged.
     */
    public OrgAuthRequest setLegalPersonCard(String legalPersonCard) {
        this.legalPersonCard = legalPersonCard;
        return this;
    }

    public OrgAuthRequest setLegalPersonCardBack(String legalPersonCardBack) {
        this.legalPersonCardBack = legalPersonCardBack;
        return this;
    }

    public OrgAuthRequest setLegalPersonCardFront(String legalPersonCardFront) {
        this.legalPersonCardFront = legalPersonCardFront;
        return this;
    }

    /**
     * Logo is one of the two optional fields, and if it is never set it stays null.
     */
    public OrgAuthRequest setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public OrgAuthRequest setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        return this;
    }

    public OrgAuthRequest setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public OrgAuthRequest setRegAddress(String regAddress) {
        this.regAddress = regAddress;
        return this;
    }

    public OrgAuthRequest setTel(String tel) {
        this.tel = tel;
        return this;
    }

    /**
     * Getters follow field order and return the stored reference as is. A field that was never set
     * reads as null.
     */
    public String getOrgName() {
        return orgName;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getLegalPersonCard() {
        return legalPersonCard;
    }

    public String getLegalPersonCardFront() {
        return legalPersonCardFront;
    }

    public String getLegalPersonCardBack() {
        return legalPersonCardBack;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getBank() {
        return bank;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getTel() {
        return tel;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public String getAbout() {
        return about;
    }

    public String getLogo() {
        return logo;
    }
}
