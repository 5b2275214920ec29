/*
 * Asks for a page of harvest records filtered by a type value; the class implements HarvestState,
 * but type is a free Integer, null when never set, and the setter returns this.
 */
package com.velnetro.chxy.packet.request.harvest;

import com.velnetro.chxy.packet.constant.HarvestState;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class HarvestMyPageRequest extends PageRequest implements HarvestState {

    @ApiModelProperty("类型")
    private Integer type;

    public HarvestMyPageRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getType() {
        return type;
    }
}
