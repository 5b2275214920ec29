/*
 * Converts dp to pixels and dims an activity's window.
 */
package com.velnetro.frame.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 界面工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置窗口透明度, 弹窗显示时变暗, 1 为恢复
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes must be set back for the change to apply.
        activity.getWindow().setAttributes(lp);
    }
}
