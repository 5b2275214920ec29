/*
 * Carries a channel number for a version lookup; the field accepts any Integer, null included,
 * whatever AppChannel declares, and the setter returns this.
 */
package com.velnetro.chxy.packet.request.common;

import com.velnetro.chxy.packet.constant.AppChannel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UpdateRequest extends Request implements AppChannel {

    @ApiModelProperty("获取版本")
    private Integer channel;

    public UpdateRequest setChannel(Integer channel) {
        this.channel = channel;
        return this;
    }

    public Integer getChannel() {
        return channel;
    }

}
