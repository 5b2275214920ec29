// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls:
// the log the SDK's service/c/g.java (in src/main) writes to.
package com.tencent.android.tpush.a;

import android.util.Log;

/** The XG log; it writes only while {@code XGPushConfig.enableDebug} has switched debug on. */
public class a {

    public static volatile boolean debug;

    public static void h(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
