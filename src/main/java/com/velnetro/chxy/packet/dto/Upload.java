/*
 * Describes an upload slot given to a client: where to send the file, where it can be fetched
 * afterwards, and limits on size, time and content type. Setters chain and getters return values
 * as stored.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class Upload implements Serializable{

    @ApiModelProperty(value = "上传地址")
    private String upUrl;

    @ApiModelProperty(value = "上传完之后的下载地址")
    private String dlUrl;

    /**
     * Per their descriptions, size is in megabytes and timeout in seconds, so a size of 10 with a
     * timeout of 60 means 10 MB within one minute. Nothing here enforces either limit.
     */
    @ApiModelProperty(value = "文件限制大小,MB")
    private Integer size;

    @ApiModelProperty(value = "上传超时时间,秒")
    private Integer timeout;

    @ApiModelProperty(value = "文件类型限制,Content-Type")
    private String type;

    public Upload setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
        return this;
    }

    public Upload setSize(Integer size) {
        this.size = size;
        return this;
    }

    public Upload setTimeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }

    public Upload setType(String type) {
        this.type = type;
        return this;
    }

    public Upload setUpUrl(String upUrl) {
        this.upUrl = upUrl;
        return this;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public String getType() {
        return type;
    }
}
