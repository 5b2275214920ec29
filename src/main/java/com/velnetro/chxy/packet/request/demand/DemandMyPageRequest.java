/*
 * Asks for a page of demands filtered by a type value; the class implements DemandState, but type
 * is a free Integer, null when never set, and the setter returns this.
 */
package com.velnetro.chxy.packet.request.demand;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class DemandMyPageRequest extends PageRequest implements DemandState {

    @ApiModelProperty("类型")
    private Integer type;

    public DemandMyPageRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }
}
