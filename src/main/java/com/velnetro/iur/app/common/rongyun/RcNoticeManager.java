/*
 * Fans RongIMClient connection status changes out to registered NoticeListener objects. A lazily
 * created singleton holds the listener list; init creates the list and registers one connection
 * status listener that maps the kicked-offline, token-incorrect, network-unavailable and connected
 * statuses to the matching NoticeListener callback. Listeners are notified in the order they were
 * added.
 */
package com.velnetro.iur.app.common.rongyun;

import android.app.Application;

import com.velnetro.frame.util.NetWorkUtil;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 将融云的监听类封装
 */
public class RcNoticeManager {
    private static RcNoticeManager noticeReceive ;
    /**
     * A static synchronized method locks the class object, the same monitor init takes, so
     * creation and initialization never overlap.
     */
    public static synchronized RcNoticeManager getInstance(){
        if(noticeReceive == null) {
            noticeReceive = new RcNoticeManager();
        }
        return noticeReceive;
    }

    /**
     * Null until init runs, so addNoticeListener or removeNoticeListener before init throws
     * NullPointerException. Adding the same listener twice makes it fire twice; remove drops only
     * the first occurrence.
     */
    private List<NoticeListener> appNoticeListeners;
    public void addNoticeListener(NoticeListener noticeListener){
        appNoticeListeners.add(noticeListener);
    }
    public void removeNoticeListener(NoticeListener noticeListener){
        appNoticeListeners.remove(noticeListener);
    }
    public void init(final Application context){
        synchronized (RcNoticeManager.class){
            // Each init call starts a fresh empty list, dropping any listeners registered before
            // it.
            appNoticeListeners = new ArrayList<>();
            RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                @Override
                public void onChanged(ConnectionStatus connectionStatus) {
                    // Every status is logged; only the four checked below reach listeners, and
                    // each status value matches at most one branch.
                    System.out.println("当前连接状态改变----"+connectionStatus);
                    //判断是在其他设备登陆
                    if(connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)){
                        System.out.println("当前连接状态改变----当前登录用户被踢掉");
                        // Listeners must not add or remove themselves from inside these callbacks,
                        // since changing the ArrayList while it is iterated throws
                        // ConcurrentModificationException.
                        for(NoticeListener noticeListener : appNoticeListeners){
                            noticeListener.userOffline();
                        }
                    }
                    //判断token过期
                    if(connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT)){
                        System.out.println("当前连接状态改变----token过期");
                        // A token-incorrect status is passed on only while NetWorkUtil reports a
                        // network connection; otherwise it is logged and no listener hears of it.
                        if(NetWorkUtil.isNetworkConnected(context)) {
                            for (NoticeListener noticeListener : appNoticeListeners) {
                                noticeListener.tokenOver();
                            }
                        }
                    }
                    //判断网络连接
                    if(connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)){
                        System.out.println("当前连接状态改变----网络断开");
                        for(NoticeListener noticeListener : appNoticeListeners){
                            noticeListener.connectServer(false);
                        }
                    }
                    if(connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                        System.out.println("当前连接状态改变----连接成功");
                        for(NoticeListener noticeListener : appNoticeListeners){
                            noticeListener.connectServer(true);
                        }
                    }

                }
            });
        }
    }
}
