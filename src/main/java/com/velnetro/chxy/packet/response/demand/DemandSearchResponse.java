/*
 * Carries demand search results as HomeContent items rather than DemandBase, on top of the
 * Response fields. The setter stores the list reference as given and returns this.
 */
package com.velnetro.chxy.packet.response.demand;

import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class DemandSearchResponse extends Response {

    @ApiModelProperty("需求信息")
    private List<HomeContent> list;

    public DemandSearchResponse setList(List<HomeContent> list) {
        this.list = list;
        return this;
    }

    public List<HomeContent> getList() {
        return list;
    }
}
