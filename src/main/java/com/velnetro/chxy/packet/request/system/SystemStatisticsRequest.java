/*
 * Reports one statistics event about an object: its Long id and type code, plus the client's
 * platform code, system version, device model and manufacturer. It implements ContentType and
 * PlatformType, so those interfaces' members can be referenced here unqualified. No field is
 * flagged required, so any may arrive as null.
 */
package com.velnetro.chxy.packet.request.system;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.PlatformType;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemStatisticsRequest extends Request implements ContentType,PlatformType {
    @ApiModelProperty(value = "对象ID")
    private Long id;

    @ApiModelProperty(value = "对象类型")
    private Integer type;

    @ApiModelProperty(value = "系统平台")
    private Integer platform;

    /**
     * The version is a free-form String, so values containing dots or letters pass through exactly
     * as sent.
     */
    @ApiModelProperty(value = "系统版本")
    private String version;

    @ApiModelProperty(value = "设备型号")
    private String model;

    @ApiModelProperty(value = "制造商/品牌")
    private String manufacturer;

    /**
     * Setters are alphabetical and each returns this, so a whole event can be filled in one
     * chained expression.
     */
    public SystemStatisticsRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public SystemStatisticsRequest setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public SystemStatisticsRequest setModel(String model) {
        this.model = model;
        return this;
    }

    public SystemStatisticsRequest setPlatform(Integer platform) {
        this.platform = platform;
        return this;
    }

    public SystemStatisticsRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public SystemStatisticsRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public Integer getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }
}
