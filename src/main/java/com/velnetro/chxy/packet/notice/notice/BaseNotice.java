/*
 * Root of the notice payloads, holding a time string. T lets setTime return the subclass for
 * chaining.
 */
package com.velnetro.chxy.packet.notice.notice;

import java.io.Serializable;

public class BaseNotice<T extends BaseNotice> implements Serializable {
    private String time;

    public String getTime() {
        return this.time;
    }

    public T setTime(String time) {
        this.time = time;
        return (T) this;
    }
}
