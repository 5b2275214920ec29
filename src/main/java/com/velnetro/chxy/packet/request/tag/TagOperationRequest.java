/*
 * Request body naming one tag by its id, marked required in the Swagger model.
 */
package com.velnetro.chxy.packet.request.tag;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class TagOperationRequest extends Request {
    /**
     * 标签ID
     */
    @ApiModelProperty(required = true, value = "标签ID")
    private Long id;

    /**
     * Returns this for chaining, and a null id is stored as is.
     */
    public TagOperationRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getId() {
        return id;
    }
}
