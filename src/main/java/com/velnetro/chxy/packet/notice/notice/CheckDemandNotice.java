/*
 * Payload for CHECK_DEMAND notices: an id and an ok result code. Binding T to itself makes setTime
 * return this type, so it chains with setId and setOk.
 */
package com.velnetro.chxy.packet.notice.notice;

public class CheckDemandNotice extends BaseNotice<CheckDemandNotice>{
    private Long id;
    private Integer ok;

    public CheckDemandNotice setId(Long id) {
        this.id = id;
        return this;
    }

    public CheckDemandNotice setOk(Integer ok) {
        this.ok = ok;
        return this;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getOk() {
        return this.ok;
    }
}
