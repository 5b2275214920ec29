/*
 * Payload for FOLLOW_PUSH notices that names an item by pid and produceType and a user by uid and
 * userType. Implementing ProduceType and UserType puts DEMAND, HARVEST, USER and ORG in scope as
 * the intended codes. The setters still accept any Integer unchecked, including null.
 */
package com.velnetro.chxy.packet.notice.notice;

import com.velnetro.chxy.packet.notice.constant.ProduceType;
import com.velnetro.chxy.packet.notice.constant.UserType;

public class FollowPushNotice extends BaseNotice<FollowPushNotice> implements ProduceType, UserType {
    private Long pid;
    private Integer produceType;
    private Long uid;
    private Integer userType;

    public FollowPushNotice setPid(Long pid) {
        this.pid = pid;
        return this;
    }

    public FollowPushNotice setProduceType(Integer produceType) {
        this.produceType = produceType;
        return this;
    }

    public FollowPushNotice setUid(Long uid) {
        this.uid = uid;
        return this;
    }

    public FollowPushNotice setUserType(Integer userType) {
        this.userType = userType;
        return this;
    }

    public Long getPid() {
        return this.pid;
    }

    public Integer getProduceType() {
        return this.produceType;
    }

    public Long getUid() {
        return this.uid;
    }

    public Integer getUserType() {
        return this.userType;
    }
}
