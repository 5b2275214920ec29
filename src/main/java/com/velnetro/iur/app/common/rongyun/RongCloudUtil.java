/*
 * Connects the RongCloud IM client with a token and records the outcome in a shared static flag.
 */
package com.velnetro.iur.app.common.rongyun;

import android.content.Context;
import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接; isConnect 记录当前是否已连接
 */
public class RongCloudUtil {

    /**
     * Changes only inside connect's callbacks, which arrive later; until one arrives, the flag
     * keeps its previous value.
     */
    public static boolean isConnect = false;

    /**
     * 用登录得到的 token 连接融云服务器, 成功时 isConnect = true, 失败时 false
     */
    public static void connect(Context context, String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A rejected token counts as disconnected, the same as any other error.
                isConnect = false;
                Log.e("RongCloudUtil", "connect: token错误");
            }

            @Override
            public void onSuccess(String userId) {
                isConnect = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                isConnect = false;
                Log.e("RongCloudUtil", "connect: " + errorCode);
            }
        });
    }
}
