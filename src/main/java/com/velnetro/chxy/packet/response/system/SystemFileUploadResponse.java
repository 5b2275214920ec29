/*
 * Carries a list of file URL strings; unlike most sibling responses it does not extend Response,
 * so this list is its only state.
 */
package com.velnetro.chxy.packet.response.system;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class SystemFileUploadResponse {
    public SystemFileUploadResponse setUrl(List<String> url) {
        this.url = url;
        return this;
    }

    public List<String> getUrl() {
        return url;
    }

    @ApiModelProperty("文件URL")
    private List<String> url;
}
