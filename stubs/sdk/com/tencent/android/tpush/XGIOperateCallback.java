// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

/** The result of an XG operation such as {@link XGPushManager#registerPush}. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
