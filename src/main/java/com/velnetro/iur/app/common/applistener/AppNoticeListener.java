/*
 * Turns the two forced-offline callbacks, login on another device and token expiry, into an
 * AppContext logout carrying a message that tells the user why they went offline.
 */
package com.velnetro.iur.app.common.applistener;

import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.rongyun.NoticeListener;

public class AppNoticeListener extends NoticeListener {
    private static final String TAG = "AppNoticeListener";
    private AppContext appContext;

    public AppNoticeListener(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void userOffline() {
        appContext.logout("您的账号在其他设备登陆，您已离线");
    }

    @Override
    public void tokenOver() {
        appContext.logout("token过期，您已离线");
    }
}
