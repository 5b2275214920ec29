/*
 * Describes one tag with an id, a name, a usage count and a parent id, using chaining setters and
 * plain getters.
 */
package com.velnetro.chxy.packet.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel
public class Tag implements Serializable{

    @ApiModelProperty(value = "标签ID")
    private Long id;

    @ApiModelProperty(value = "标签名称")
    private String tagName;

    /**
     * Used is a Long count supplied from outside; nothing here increments it.
     */
    @ApiModelProperty(value = "标签使用数量")
    private Long used;

    /**
     * ParentId is a Long that may be null, and the class holds no reference to a parent Tag, so
     * walking upward means looking the parent up by this id.
     */
    @ApiModelProperty(value = "父级ID")
    private Long parentId;

    public Tag setId(Long id) {
        this.id = id;
        return this;
    }

    public Tag setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    public Tag setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public Tag setUsed(Long used) {
        this.used = used;
        return this;
    }

    public Long getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public Long getUsed() {
        return used;
    }

    public Long getParentId() {
        return parentId;
    }
}
