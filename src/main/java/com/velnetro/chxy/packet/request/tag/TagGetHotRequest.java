/*
 * Request body holding how many items to fetch, 20 unless the caller sets another value.
 */
package com.velnetro.chxy.packet.request.tag;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class TagGetHotRequest extends Request {
    /**
     * 获取数量
     */
    @ApiModelProperty("获取数量")
    private Integer size = 20;

    /**
     * Passing null replaces the default of 20 with null, and this setter applies no range check.
     */
    public TagGetHotRequest setSize(Integer size) {
        this.size = size;
        return this;
    }

    public Integer getSize() {
        return size;
    }
}
