/*
 * Asks for one page of demands belonging to an organisation or an individual, chosen by an id plus
 * a type flag saying which kind the id refers to. Paging comes from PageRequest. Both fields are
 * required only in the Swagger model and are stored unchecked.
 */
package com.velnetro.chxy.packet.request.demand;

import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.request.common.PageRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class DemandGetByUserRequest extends PageRequest implements UserType {

    @ApiModelProperty(required = true,value = "机构/个人ID")
    private Long id;
    @ApiModelProperty(required = true,value = "类型,标识机构还是个人")
    private Integer type;

    public DemandGetByUserRequest setId(Long id) {
        this.id = id;
        return this;
    }

    public DemandGetByUserRequest setType(Integer type) {
        this.type = type;
        return this;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

}
