/*
 * Carries HarvestBase summaries in a Response subclass. setList stores the given reference
 * unchanged, allows null, and returns this so calls chain.
 */
package com.velnetro.chxy.packet.response.harvest;

import com.velnetro.chxy.packet.dto.HarvestBase;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class HarvestListResponse extends Response {

    @ApiModelProperty("list")
    private List<HarvestBase> list;

    public HarvestListResponse setList(List<HarvestBase> list) {
        this.list = list;
        return this;
    }

    public List<HarvestBase> getList() {
        return list;
    }
}
