/*
 * Holds a staff contact's name and phone as plain strings, each with a setter that returns this
 * for chaining and a getter. Neither value is checked, and both start null.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class StaffBase implements Serializable{

    @ApiModelProperty(value = "称呼")
    private String name;

    @ApiModelProperty(value = "电话")
    private String tel;

    public StaffBase setName(String name) {
        this.name = name;
        return this;
    }

    public StaffBase setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
