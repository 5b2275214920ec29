/*
 * Response body holding a list of Tag objects; setList assigns the given list directly and returns
 * this, and getList hands back that same reference, or null if never set.
 */
package com.velnetro.chxy.packet.response.tag;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.common.Response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class TagListResponse extends Response {

    @ApiModelProperty("tagList")
    private List<Tag> list;

    public TagListResponse setList(List<Tag> list) {
        this.list = list;
        return this;
    }

    public List<Tag> getList() {
        return list;
    }


}
