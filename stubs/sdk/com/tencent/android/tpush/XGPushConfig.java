// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

import android.content.Context;

/** XG settings; only the debug switch is used. */
public class XGPushConfig {

    /** With debug on, the stand-in logs what it does (tag "SrvMessageManager" and "XGPush"). */
    public static void enableDebug(Context context, boolean debug) {
        com.tencent.android.tpush.a.a.debug = debug;
    }
}
