/*
 * Pages are reused between calls, so resetting rotation, scale, pivot and translation every time
 * keeps a previous position's effect from lingering into the next.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 切换动画基类: 每次先复位页面, 再由子类 onTransform 设置动画.
 * 不分页滑动(isPagingEnabled 为 false)时页面叠在当前位置, 由动画本身表现切换; 屏幕外的页面隐藏
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position 页面相对当前页的位置, -1 左边一页, 0 当前页, 1 右边一页
     */
    protected abstract void onTransform(View view, float position);

    /**
     * 页面是否随手指正常滑动
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        // Pivot is left at 0,0; subclasses that scale around the centre set their own.
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Offsets the pager's own scroll: at position 0.5 on a 1000px page the translation is
        // -500, keeping the page in place.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
