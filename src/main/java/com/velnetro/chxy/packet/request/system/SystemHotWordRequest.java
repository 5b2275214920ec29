/*
 * Requests a number of hot search words, with the count carried in size.
 */
package com.velnetro.chxy.packet.request.system;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemHotWordRequest extends Request {
    @ApiModelProperty(value = "数量")
    private Integer size = 10;

    public SystemHotWordRequest setSize(Integer size) {
        this.size = size;
        return this;
    }

    public Integer getSize() {
        return size;
    }
}
