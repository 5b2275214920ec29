/*
 * Carries one FileLimit value on top of the fields inherited from Response. It is filled through a
 * chaining setter and read back by its getter.
 */
package com.velnetro.chxy.packet.response.common;

import com.velnetro.chxy.packet.dto.FileLimit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class FileLimitResponse extends Response{

    @ApiModelProperty("文件限制配置")
    private FileLimit fileLimit;

    public FileLimitResponse setFileLimit(FileLimit fileLimit) {
        this.fileLimit = fileLimit;
        return this;
    }

    public FileLimit getFileLimit() {
        return fileLimit;
    }
}
