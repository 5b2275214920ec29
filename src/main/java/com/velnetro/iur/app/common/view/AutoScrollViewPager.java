/*
 * ViewPager that, once startAutoScroll has been called, advances one page every 3 seconds using a
 * Runnable posted on the view. scheduleNext removes any pending run before posting, so at most one
 * run is queued. A touch down drops the pending run, lifting or cancelling the touch posts a fresh
 * one, and attaching to a window resumes scrolling if auto scroll was started.
 */
package com.velnetro.iur.app.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager: startAutoScroll 后每隔一段时间翻到下一页, 最后一页之后回到第一页;
 * 手指按住时暂停, 离开窗口时停止
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    /**
     * Stays true once set; detaching only removes the pending run, so reattaching restarts the
     * timer.
     */
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // From the last page it jumps to page 0 without smooth scrolling. With 3 pages,
                // item 2 gives next as 3, so page 0 is set with smoothScroll false.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, next < getAdapter().getCount());
            }
            // The run reschedules itself even when there are too few pages, so scrolling begins as
            // soon as the adapter has more than one.
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(scrollTask);
        if (autoScroll) {
            postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The full 3 second wait starts again after each touch ends.
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
