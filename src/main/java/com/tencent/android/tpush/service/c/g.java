package com.tencent.android.tpush.service.c;

import android.content.Context;

class g implements Runnable {
    final a c;
    Context b;
    int a_3;

    /**
     * The report type is fixed here and read only when run executes.
     */
    public g(a owner, Context context, int reportType) {
        this.c = owner;
        this.b = context;
        this.a_3 = reportType;
    }

    @Override
    public void run() {
        // The report type picks which report the manager sends
        switch (this.a_3) {
            case 1:
                a.access$5300(this.c, this.b, null);
                return;
            case 2:
                a.access$5800(this.c, this.b, -1L);
                return;
            // Any type other than 1 or 2 is only logged under the "SrvMessageManager" tag, and
            // nothing is sent.
            default:
                com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
                return;
        }
    }
}
