// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), written from this app's calls.
package com.tencent.android.tpush;

/** The result of a registration; the app uses it as a type only. */
public class XGPushRegisterResult {
}
