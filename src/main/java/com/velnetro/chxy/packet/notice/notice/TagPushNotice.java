/*
 * Payload for TAG_PUSH notices with an id, a tag string and a type. The type uses ContentType's
 * codes, so type 1 is DEMAND and 5 is ORG, though any Integer is stored.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.ContentType;

public class TagPushNotice extends BaseNotice<TagPushNotice> implements ContentType {
    private Long id;
    private String tag;
    private Integer type;

    public TagPushNotice setId(Long id) {
        this.id = id;
        return this;
    }

    public TagPushNotice setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public TagPushNotice setType(Integer type) {
        this.type = type;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

    public String getTag() {
        return this.tag;
    }
}
