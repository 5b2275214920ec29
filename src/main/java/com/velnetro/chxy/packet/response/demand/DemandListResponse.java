/*
 * Returns DemandBase summaries as a Response subclass. setList keeps the caller's list reference,
 * accepts null, and returns this so calls can be chained.
 */
package com.velnetro.chxy.packet.response.demand;

import com.velnetro.chxy.packet.dto.DemandBase;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class DemandListResponse extends Response {

    @ApiModelProperty("list")
    private List<DemandBase> list;

    public DemandListResponse setList(List<DemandBase> list) {
        this.list = list;
        return this;
    }

    public List<DemandBase> getList() {
        return list;
    }
}
