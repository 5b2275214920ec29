/*
 * Payload for CHECK_ORG notices, carrying only an ok code beside the inherited time.
 */
package com.velnetro.chxy.packet.notice.notice;

public class CheckOrgNotice extends BaseNotice<CheckOrgNotice> {
    private Integer ok;

    public CheckOrgNotice setOk(Integer ok) {
        this.ok = ok;
        return this;
    }

    public Integer getOk() {
        return this.ok;
    }
}
