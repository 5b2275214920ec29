/*
 * Payload for MSG_DEMAND notices: an id, a uid and a userType. userType is meant to hold
 * UserType's USER (1) or ORG (2), but the setter stores any Integer, so nothing rejects other
 * values.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.UserType;

public class MsgDemandNotice extends BaseNotice<MsgDemandNotice> implements UserType {
    private Long id;
    private Long uid;
    private Integer userType;

    public MsgDemandNotice setId(Long id) {
        this.id = id;
        return this;
    }

    public MsgDemandNotice setUid(Long uid) {
        this.uid = uid;
        return this;
    }

    public MsgDemandNotice setUserType(Integer userType) {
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
