/*
 * Computes where to place a popup so that its right edge meets the screen's right edge and it sits
 * below the anchor view, or above it when there is too little room below.
 */
package com.velnetro.iur.app.common.util;

import android.content.Context;
import android.view.View;

/**
 * 弹出窗口位置计算
 */
public class WindowUtils {

    /**
     * 计算 contentView 弹出窗口的屏幕坐标 {x, y}: 靠屏幕右边, 锚点下方放得下时在下方, 否则在上方
     */
    public static int[] calculatePopWindowPos(Context context, View anchorView, View contentView) {
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // UNSPECIFIED lets the content report its natural size, because it has not been laid out
        // yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // Example: with a screen 1920 px high, an anchor top at 1700, an anchor height of 100 and
        // a popup 300 high, only 120 px remain below, so the popup goes above at y 1400.
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        int[] pos = new int[2];
        pos[0] = screenWidth - windowWidth;
        pos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return pos;
    }
}
