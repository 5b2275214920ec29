/*
 * Reply that adds a list of string values to the code and message fields inherited from Response.
 */
package com.velnetro.chxy.packet.response.system;

import com.velnetro.chxy.packet.response.common.Response;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Carries the values of one system dictionary key.
 */
@ApiModel
public class SystemDictResponse extends Response {

    @ApiModelProperty("字典数据")
    private List<String> data;

    /**
     * Returns this, typed as the subclass, so chaining keeps the subclass type.
     */
    public SystemDictResponse setData(List<String> data) {
        this.data = data;
        return this;
    }

    public List<String> getData() {
        return data;
    }
}
