// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

/** A notification that was shown. */
public class XGPushShowedResult extends XGPushResult {

    XGPushShowedResult(long msgId, String title, String content, String customContent) {
        super(msgId, title, content, customContent);
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The custom key-value content, as the JSON text it was sent with. */
    public String getCustomContent() {
        return customContent;
    }
}
