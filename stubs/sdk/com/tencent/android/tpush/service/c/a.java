// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls:
// the message manager that runs the SDK's service/c/g.java (in src/main) for its reports.
package com.tencent.android.tpush.service.c;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends the reports of the push service: type 1 after registering (the pending message
 * acknowledgements), type 2 after a tap (the click report). With no XG server here a report is
 * only logged.
 */
public class a {

    private static final a INSTANCE = new a();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static a get() {
        return INSTANCE;
    }

    /** Runs {@link g} for the report type off the calling thread. */
    public void report(Context context, int type) {
        executor.execute(new g(this, context.getApplicationContext(), type));
    }

    /** Acknowledges the given messages; null acknowledges all pending ones. */
    static void access$5300(a owner, Context context, Object messages) {
        com.tencent.android.tpush.a.a.h("SrvMessageManager", "ack report sent for "
                + (messages == null ? "all pending messages" : messages));
    }

    /** Reports a click on the given message; -1 for the last one shown. */
    static void access$5800(a owner, Context context, long msgId) {
        com.tencent.android.tpush.a.a.h("SrvMessageManager", "click report sent for message " + msgId);
    }
}
