/*
 * Names the kind of file for a direct upload as an Integer type code. The class only stores the
 * code, and an unset type reads as null.
 */
package com.velnetro.chxy.packet.request.system;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemFileDirectUploadRequest extends Request {
    @ApiModelProperty(value = "上传文件类型")
    private Integer type;

    public SystemFileDirectUploadRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }
}
