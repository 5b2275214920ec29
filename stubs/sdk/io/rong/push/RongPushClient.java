// Stand-in for the RongCloud push library (io.rong.push), written from this app's calls.
package io.rong.push;

import android.content.Context;

/** RongCloud push; with no RongCloud server here, there is nothing to start. */
public class RongPushClient {

    public static void init(Context context, String appKey) {
    }
}
