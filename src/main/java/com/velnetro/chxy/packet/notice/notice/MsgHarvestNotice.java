/*
 * Payload for MSG_HARVEST notices with an id, a uid and a userType. The implemented UserType
 * supplies USER (1) and ORG (2) for userType, though the setter stores whatever Integer it is
 * given.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.UserType;

public class MsgHarvestNotice extends BaseNotice<MsgHarvestNotice> implements UserType {
    private Long id;
    private Long uid;
    private Integer userType;

    public MsgHarvestNotice setId(Long id) {
        this.id = id;
        return this;
    }

    public MsgHarvestNotice setUid(Long uid) {
        this.uid = uid;
        return this;
    }

    public MsgHarvestNotice setUserType(Integer userType) {
        this.userType = userType;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public Long getUid() {
        return this.uid;
    }

    public Integer getUserType() {
        return this.userType;
    }
}
