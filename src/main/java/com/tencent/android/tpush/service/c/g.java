/*
 * Runnable that, when run, hands its captured owner and context to one of two static access
 * methods of a, chosen by the stored report type; any other type is only logged.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    final a owner;
    Context context;
    int reportType;

    public g(a owner, Context context, int reportType) {
        this.owner = owner;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // The report type picks which report the manager sends
        switch (this.reportType) {
            case 1:
                a.access$5300(this.owner, this.context, null);
                return;
            case 2:
                a.access$5800(this.owner, this.context, -1L);
                return;
            // Any type other than 1 or 2 sends nothing and only writes a log line under the
            // SrvMessageManager tag.
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
