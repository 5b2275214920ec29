/*
 * Holds liked tags as one comma-separated string; it does not extend Response, and setTags returns
 * this for chaining.
 */
package com.velnetro.chxy.packet.response.tag;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class TagLikeResponse {

    @ApiModelProperty("喜欢的标签,逗号分隔")
    private String tags;

    public TagLikeResponse setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public String getTags() {
        return tags;
    }
}
