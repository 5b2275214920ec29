/*
 * Serializable description of a released app version: update notes, channel, release time,
 * download URL, numeric code and display name. Every setter returns this, so a Version can be
 * filled in one chain. Nothing is validated, so any field may be null or hold any value.
 * Implementing AppChannel brings its constants into scope by simple name.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.AppChannel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class Version implements Serializable, AppChannel {

    @ApiModelProperty("版本更新说明")
    private String about;
    @ApiModelProperty("版本类型")
    private Integer channel;
    /**
     * The release time is kept as a plain String, and no format is parsed or enforced here.
     */
    @ApiModelProperty("发布时间")
    private String time;
    @ApiModelProperty("下载地址")
    private String url;
    /**
     * The numeric code sits beside a separate display name, and nothing keeps the two consistent.
     */
    @ApiModelProperty("版本号")
    private Integer versionCode;
    @ApiModelProperty("版本名称")
    private String versionName;

    public Version setAbout(String about) {
        this.about = about;
        return this;
    }

    public Version setChannel(Integer channel) {
        this.channel = channel;
        return this;
    }

    public Version setTime(String time) {
        this.time = time;
        return this;
    }

    public Version setUrl(String url) {
        this.url = url;
        return this;
    }

    public Version setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public Version setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public Integer getChannel() {
        return this.channel;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAbout() {
        return this.about;
    }

    public String getTime() {
        return this.time;
    }

}
