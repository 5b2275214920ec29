/*
 * Upload limits per file kind, keyed by FileType code: looking up conf.get(FileType.USER_AVATAR),
 * key 1, gives the allowed extensions, size and timeout for avatars.
 */
package com.velnetro.chxy.packet.dto;

import com.velnetro.chxy.packet.constant.FileType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * 上传文件限制
 */
@ApiModel
public class FileLimit implements FileType, Serializable {

    @ApiModelProperty("文件配置")
    private Map<Integer, Limit> conf;

    @ApiModel
    public static class Limit {
        /**
         * Several allowed types share one string joined with commas; a reader splits on ',' to get
         * each.
         */
        @ApiModelProperty("文件类型限制,多个以,分隔")
        private String type;
        /**
         * Size is in megabytes and the timeout below in seconds, both whole numbers.
         */
        @ApiModelProperty("文件限制大小,MB")
        private Integer size;
        @ApiModelProperty("上传超时时间,秒")
        private Integer timeout;

        public Limit setType(String type) {
            this.type = type;
            return this;
        }

        public Limit setSize(Integer size) {
            this.size = size;
            return this;
        }

        public Limit setTimeout(Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getTimeout() {
            return timeout;
        }

        public String getType() {
            return type;
        }
    }

    public FileLimit setConf(Map<Integer, Limit> conf) {
        this.conf = conf;
        return this;
    }

    public Map<Integer, Limit> getConf() {
        return conf;
    }
}
