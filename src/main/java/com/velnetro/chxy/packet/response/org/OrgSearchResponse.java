/*
 * Response body holding a list of OrgSearch results; setList stores the given list reference, not
 * a copy, and returns this for chaining, and getList returns that same reference.
 */
package com.velnetro.chxy.packet.response.org;

import com.velnetro.chxy.packet.dto.OrgSearch;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class OrgSearchResponse extends Response{

    public OrgSearchResponse setList(List<OrgSearch> list) {
        this.list = list;
        return this;
    }

    public List<OrgSearch> getList() {
        return list;
    }

    @ApiModelProperty("搜索结果")
    private List<OrgSearch> list;
}
