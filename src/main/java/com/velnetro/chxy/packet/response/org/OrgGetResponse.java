/*
 * Response body carrying a single Org; setOrg assigns it and returns this, so a caller can build
 * and return the response in one chained expression.
 */
package com.velnetro.chxy.packet.response.org;

import com.velnetro.chxy.packet.dto.Org;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgGetResponse extends Response{

    @ApiModelProperty("机构信息")
    private Org org;

    public OrgGetResponse setOrg(Org org) {
        this.org = org;
        return this;
    }

    public Org getOrg() {
        return org;
    }
}
