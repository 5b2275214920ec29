/*
 * Payload for SYS_PUSH notices: an id plus a type drawn from ContentType's codes 1 to 5; for
 * example, ARTICLE is 3. No range check is made.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.ContentType;

public class SystemPushNotice extends BaseNotice<SystemPushNotice> implements ContentType {
    private Long id;
    private Integer type;

    public SystemPushNotice setId(Long id) {
        this.id = id;
        return this;
    }

    public SystemPushNotice setType(Integer type) {
        this.type = type;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

}
