/*
 * Identifies one record by id for an operation; the id is a nullable Long stored as given, and the
 * setter returns this.
 */
package com.velnetro.chxy.packet.request.harvest;

import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class HarvestOperationRequest extends Request {

    @ApiModelProperty("成果ID")
    private Long id;

    public HarvestOperationRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getId() {
        return id;
    }

}
