/*
 * Response body wrapping one Upload object; setUpload assigns it and returns this for chaining,
 * and getUpload returns null until setUpload has been called.
 */
package com.velnetro.chxy.packet.response.system;

import com.velnetro.chxy.packet.dto.Upload;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemFileDirectUploadResponse extends Response {

    @ApiModelProperty("文件上传参数")
    private Upload upload;

    public SystemFileDirectUploadResponse setUpload(Upload upload) {
        this.upload = upload;
        return this;
    }

    public Upload getUpload() {
        return upload;
    }
}
