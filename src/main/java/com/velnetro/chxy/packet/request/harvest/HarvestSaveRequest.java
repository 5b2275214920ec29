/*
 * Wraps a HarvestEdit for a save call. The setter keeps the given object itself, not a copy, so
 * later changes to it show through getHarvest.
 */
package com.velnetro.chxy.packet.request.harvest;

import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class HarvestSaveRequest extends Request {

    @ApiModelProperty("需求")
    private HarvestEdit harvest;

    public HarvestSaveRequest setHarvest(HarvestEdit harvest) {
        this.harvest = harvest;
        return this;
    }

    public HarvestEdit getHarvest() {
        return harvest;
    }
}
