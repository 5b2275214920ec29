/*
 * Identifies one organization by its Long id. The id is flagged required in the docs but stays
 * null until setId is called.
 */
package com.velnetro.chxy.packet.request.org;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class OrgIdRequest extends Request {
    @ApiModelProperty(value = "机构ID",required = true)
    private Long id;

    public OrgIdRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getId() {
        return id;
    }
}
