/*
 * Asks for a system dictionary entry by a String key, which stays null if unset. It implements
 * DictKey, so that interface's members can be referenced here unqualified.
 */
package com.velnetro.chxy.packet.request.system;

import com.velnetro.chxy.packet.constant.DictKey;
import com.velnetro.chxy.packet.request.common.Request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class SystemDictRequest extends Request implements DictKey {
    @ApiModelProperty(value = "字典KEY")
    private String key;

    public SystemDictRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }
}
