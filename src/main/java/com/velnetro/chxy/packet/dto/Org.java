/*
 * Holds an organisation's full profile: name, legal representative and that person's ID number and
 * card images, organisation code, business licence, corporate bank and account, and registered
 * address. It also holds a description, a location split into province, city, district and detail,
 * a phone number, skill tags and a logo. Every field is a String with a chaining setter and a
 * plain getter, and none is checked, trimmed or defaulted, so each reads null until set. There is
 * no id field, so the call that supplies or returns this object determines which organisation it
 * describes.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 机构详情
 */
@ApiModel
public class Org implements Serializable{


    @ApiModelProperty(value = "机构名称")
    private String orgName;

    @ApiModelProperty(value = "法人")
    private String legalPerson;

    /**
     * The ID number is kept as text, which preserves leading zeros and any non-digit character
     * that a numeric type would lose.
     */
    @ApiModelProperty(value = "法人身份证号码")
    private String legalPersonCard;

    /**
     * The front and back ID-card images are two separate strings, and setting one leaves the other
     * unchanged.
     */
    @ApiModelProperty(value = "法人身份证正面")
    private String legalPersonCardFront;

    @ApiModelProperty(value = "法人身份证反面")
    private String legalPersonCardBack;

    @ApiModelProperty(value = "组织机构代码")
    private String orgCode;

    @ApiModelProperty(value = "营业执照")
    private String businessLicense;

    /**
     * Bank and cardNumber together describe the corporate account. Because cardNumber is text,
     * long account numbers are not limited by the range of a numeric type.
     */
    @ApiModelProperty(value = "对公账户开户行")
    private String bank;

    @ApiModelProperty(value = "对公账户账号")
    private String cardNumber;

    /**
     * The registered address is a single string, separate from the structured location below, and
     * nothing keeps the two consistent.
     */
    @ApiModelProperty(value = "注册地址")
    private String regAddress;

    @ApiModelProperty(value = "机构简介")
    private String about;

    /**
     * The location is stored as four independent parts, from province down to detail. A caller
     * showing a full address must join them itself, and any part may be null.
     */
    @ApiModelProperty(value = "所在地址-省份")
    private String addrProv;

    @ApiModelProperty(value = "所在地址-城市")
    private String addrCity;

    @ApiModelProperty(value = "所在地址-区县")
    private String addrArea;

    @ApiModelProperty(value = "所在地址-详细")
    private String addrDetail;

    @ApiModelProperty(value = "联系电话")
    private String tel;

    /**
     * Tags is a single string here, and the class does not split it into Tag objects.
     */
    @ApiModelProperty(value = "擅长标签")
    private String tags;

    @ApiModelProperty(value = "Logo")
    private String logo;

    public Org setAbout(String about) {
        this.about = about;
        return this;
    }

    public Org setAddrArea(String addrArea) {
        this.addrArea = addrArea;
        return this;
    }

    public Org setAddrCity(String addrCity) {
        this.addrCity = addrCity;
        return this;
    }

    public Org setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
        return this;
    }

    public Org setAddrProv(String addrProv) {
        this.addrProv = addrProv;
        return this;
    }

    public Org setBank(String bank) {
        this.bank = bank;
        return this;
    }

    public Org setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
        return this;
    }

    public Org setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public Org setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
        return this;
    }

    public Org setLegalPersonCard(String legalPersonCard) {
        this.legalPersonCard = legalPersonCard;
        return this;
    }

    public Org setLegalPersonCardBack(String legalPersonCardBack) {
        this.legalPersonCardBack = legalPersonCardBack;
        return this;
    }

    public Org setLegalPersonCardFront(String legalPersonCardFront) {
        this.legalPersonCardFront = legalPersonCardFront;
        return this;
    }

    public Org setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public Org setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        return this;
    }

    public Org setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public Org setRegAddress(String regAddress) {
        this.regAddress = regAddress;
        return this;
    }

    public Org setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public Org setTel(String tel) {
        this.tel = tel;
        return this;
    }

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

    public String getRegAddress() {
        return regAddress;
    }

    public String getAbout() {
        return about;
    }

    public String getAddrProv() {
        return addrProv;
    }

    public String getAddrCity() {
        return addrCity;
    }

    public String getAddrArea() {
        return addrArea;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getTel() {
        return tel;
    }

    public String getTags() {
        return tags;
    }

    public String getLogo() {
        return logo;
    }
}
