/*
 * Carries harvest search results typed as HomeContent, the same item type the demand search and
 * home content responses use. setList keeps the list reference and returns this.
 */
package com.velnetro.chxy.packet.response.harvest;

import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class HarvestSearchResponse extends Response {

    @ApiModelProperty("成果信息")
    private List<HomeContent> list;

    public HarvestSearchResponse setList(List<HomeContent> list) {
        this.list = list;
        return this;
    }

    public List<HomeContent> getList() {
        return list;
    }
}
