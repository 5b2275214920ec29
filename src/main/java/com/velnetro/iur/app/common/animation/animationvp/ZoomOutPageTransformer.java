/*
 * Scales and fades the pages next to the current one while they slide normally.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

/**
 * 滑动时相邻页面缩小并变淡(最小缩放 0.85, 最小透明度 0.5)
 */
public class ZoomOutPageTransformer extends ABaseTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {
        if (position <= -1f || position >= 1f) {
            // Off-screen pages keep the base class's reset state with alpha 0.
            return;
        }
        // Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15*0.5 ≈ 0.67; from 0.15
        // outward they stay at 0.85 and 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = view.getHeight() * (1 - scale) / 2;
        float horzMargin = view.getWidth() * (1 - scale) / 2;
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // 缩小后向当前页靠拢
        view.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
