/*
 * Request body holding the list of tag names the user likes, built with a chaining setter and read
 * back through its getter.
 */
package com.velnetro.chxy.packet.request.tag;

import com.velnetro.chxy.packet.request.common.Request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Body for setting the tags a user likes.
 */
@ApiModel
public class TagSetLikeRequest extends Request {

    @ApiModelProperty(required = true, value = "喜欢的标签")
    private List<String> tags;

    /**
     * Returns this so calls can be chained.
     */
    public TagSetLikeRequest setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }
}
