// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

/** A message passed through to the app without a notification. */
public class XGPushTextMessage extends XGPushResult {

    XGPushTextMessage(long msgId, String title, String content, String customContent) {
        super(msgId, title, content, customContent);
    }
}
