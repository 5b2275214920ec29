/*
 * Wraps a single Version record in a Response subclass. It is set through a chaining setter that
 * returns this and read back through its getter.
 */
package com.velnetro.chxy.packet.response.common;

import com.velnetro.chxy.packet.dto.Version;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class UpdateResponse extends Response {

    @ApiModelProperty("版本信息")
    private Version version;

    public UpdateResponse setVersion(Version version) {
        this.version = version;
        return this;
    }

    public Version getVersion() {
        return version;
    }
}
