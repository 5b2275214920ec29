// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

/** A notification the user tapped. */
public class XGPushClickedResult extends XGPushResult {

    XGPushClickedResult(long msgId, String title, String content, String customContent) {
        super(msgId, title, content, customContent);
    }
}
