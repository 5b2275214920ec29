/*
 * Request body carrying one tag name, marked required in the Swagger model.
 */
package com.velnetro.chxy.packet.request.tag;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class TagSysRequest extends Request {
    /**
     * 标签名称
     */
    @ApiModelProperty(required = true, value = "标签名称")
    private String name;

    /**
     * Stores the name unchanged, null included, and returns this for chaining.
     */
    public TagSysRequest setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
