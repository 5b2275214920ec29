/*
 * Request body holding the name of a tag to add, with Swagger annotations describing it in the API
 * model.
 */
package com.velnetro.chxy.packet.request.tag;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class TagAddRequest extends Request {
    /**
     * 标签名称
     */
    @ApiModelProperty(required = true, value = "标签名称")
    private String name;

    /**
     * Returns this instance so setters can be chained.
     */
    public TagAddRequest setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
