/*
 * No-op base whose callbacks subclasses override to hear of forced logouts and connection changes.
 */
package com.velnetro.iur.app.common.rongyun;

public class NoticeListener  {
    /**
     *用户在别处登陆，用户被迫下线
     */
    public void userOffline(){

    }

    /**
     *融云tokne过期，用户被迫下线
     */
    public void tokenOver(){

    }

    /**
     * 连接状态改变
     */
    public void connectServer(boolean isconnect){

    }


}
