// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.service.c.a;

/**
 * The app's push receiver extends this class. {@link #onReceive} turns the XG broadcasts into
 * result objects and calls the subclass:
 * <ul>
 * <li>action {@code com.tencent.android.tpush.action.PUSH_MESSAGE}: a message; int extra
 * {@code "type"} 1 (or absent) is a notification that was shown, handed to
 * {@link #onNotifactionShowedResult} as an {@link XGPushShowedResult}; 2 is a text message, handed
 * to {@link #onTextMessage} as an {@link XGPushTextMessage};</li>
 * <li>action {@code com.tencent.android.tpush.action.FEEDBACK}: a tapped notification, handed to
 * {@link #onNotifactionClickedResult} as an {@link XGPushClickedResult}; then the click report is
 * sent.</li>
 * </ul>
 * Extras of both actions: {@code "msgId"} (long), {@code "title"}, {@code "content"} and
 * {@code "custom_content"} (Strings; custom content is the JSON text of the custom key-values).
 * Other actions are ignored.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_MSG_ID = "msgId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if (intent.getIntExtra(EXTRA_TYPE, 1) == 2) {
                onTextMessage(context, new XGPushTextMessage(msgId, title, content, custom));
            } else {
                onNotifactionShowedResult(context, new XGPushShowedResult(msgId, title, content, custom));
            }
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotifactionClickedResult(context, new XGPushClickedResult(msgId, title, content, custom));
            a.get().report(context, 2);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
