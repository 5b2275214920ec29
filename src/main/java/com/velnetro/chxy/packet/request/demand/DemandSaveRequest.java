/*
 * Wraps a DemandEdit for a save call. The setter keeps the given object itself, not a copy, so
 * later changes to it show through getDemand.
 */
package com.velnetro.chxy.packet.request.demand;

import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class DemandSaveRequest extends Request {

    @ApiModelProperty("需求")
    private DemandEdit demand;

    public DemandSaveRequest setDemand(DemandEdit demand) {
        this.demand = demand;
        return this;
    }

    public DemandEdit getDemand() {
        return demand;
    }
}
