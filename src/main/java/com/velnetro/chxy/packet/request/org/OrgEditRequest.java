/*
 * Carries the editable profile of an organization: its description, an address in four parts
 * (province, city, district and detail), a phone, specialty tags and a logo. No field is flagged
 * required, so a caller may set only the ones it cares about, and the rest stay null. The class
 * only stores values; setters return this for chaining.
 */
package com.velnetro.chxy.packet.request.org;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgEditRequest extends Request {
    @ApiModelProperty(value = "机构简介")
    private String about;
    /**
     * The address parts are stored independently, and nothing here keeps province, city and
     * district consistent with one another.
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
     * Tags arrive as one String, not a list, and this class does not fix how several tags are
     * packed into it.
     */
    @ApiModelProperty(value = "擅长标签")
    private String tags;
    @ApiModelProperty(value = "Logo")
    private String logo;

    /**
     * Setters are alphabetical and return this. The getters below follow field order instead.
     */
    public OrgEditRequest setAbout(String about) {
        this.about = about;
        return this;
    }

    public OrgEditRequest setAddrArea(String addrArea) {
        this.addrArea = addrArea;
        return this;
    }

    public OrgEditRequest setAddrCity(String addrCity) {
        this.addrCity = addrCity;
        return this;
    }

    public OrgEditRequest setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
        return this;
    }

    public OrgEditRequest setAddrProv(String addrProv) {
        this.addrProv = addrProv;
        return this;
    }

    public OrgEditRequest setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public OrgEditRequest setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public OrgEditRequest setTel(String tel) {
        this.tel = tel;
        return this;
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
