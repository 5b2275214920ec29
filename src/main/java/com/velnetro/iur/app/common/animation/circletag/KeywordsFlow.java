/*
 * Lays out tag bubbles inside this frame: each go2Show call clears the children and builds one
 * circular TextView per fed tag. Each bubble is sized from the available area and placed by a
 * seeded random search that avoids overlaps. It is colored from a fixed palette and animated in
 * with a staggered start.
 */
package com.velnetro.iur.app.common.animation.circletag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * 圆形标签墙: feedKeyword 放入标签, go2Show 把它们以互不重叠的彩色圆形随机摆开并带动画显示.
 * 每个圆的背景是自己的 GradientDrawable, 未选中时透明度 110, 选中时 255; 点击回调 ItemClick
 */
public class KeywordsFlow extends FrameLayout {

    /** 从中心放大出现 */
    public static final int ANIMATION_IN = 1;
    /** 从大缩小落下 */
    public static final int ANIMATION_OUT = 2;

    /**
     * Bubble i takes COLORS[i % 6], so colors repeat every six tags.
     */
    private static final int[] COLORS = {0xFFF08A5D, 0xFF4AA3DF, 0xFF56B366, 0xFFB83B5E, 0xFF8E7CC3, 0xFFF9A825};

    /**
     * Vector, so feeding from another thread is synchronized; tags stay in feed order and
     * duplicates are kept.
     */
    private final Vector<TagsBean> keywords = new Vector<>();
    private long duration = 800;
    private OnItemClickListener itemClickListener;

    public KeywordsFlow(Context context) {
        super(context);
    }

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public Vector<TagsBean> getKeywords() {
        return keywords;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void feedKeyword(TagsBean bean) {
        keywords.add(bean);
    }

    /**
     * 显示已放入的标签; 还没有尺寸时等布局完成再显示
     */
    public void go2Show(final int animType) {
        // Re-queued on the view's message queue and tried again with the same animType.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    go2Show(animType);
                }
            });
            return;
        }
        // Clearing first lets repeated calls rebuild rather than stack bubbles.
        removeAllViews();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float density = getResources().getDisplayMetrics().density;
        // At least 1 so the area division below never divides by zero when there are no tags.
        int n = Math.max(1, keywords.size());
        // 圆的直径: 最大 80dp, 标签多时按面积缩小
        int diameter = (int) Math.min(80 * density, Math.sqrt(w * h / (n * 2.2)));
        // Kept between 1 and the shorter side so the circle fits and place gets non-negative
        // bounds.
        diameter = Math.max(1, Math.min(diameter, Math.min(w, h)));
        // Seeded with the tag count, so the same count and size give the same layout each time.
        Random random = new Random(n);
        List<int[]> placed = new ArrayList<>();
        for (int i = 0; i < keywords.size(); i++) {
            final TagsBean bean = keywords.get(i);
            // Bounds are the content size minus the diameter, so every circle lies inside the
            // padding.
            int[] pos = place(random, placed, w - diameter, h - diameter, diameter);
            placed.add(pos);
            final GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(COLORS[i % COLORS.length]);
            drawable.setAlpha(bean.getSelect() ? 255 : 110);
            TextView tv = new TextView(getContext());
            tv.setText(bean.getTagName());
            tv.setTextColor(Color.WHITE);
            // Text size in pixels is one sixth of the diameter, 27.5px for a 165px circle.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, diameter / 6f);
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(2);
            tv.setBackgroundDrawable(drawable);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The drawable is this bubble's own background, so changing it, for
                        // example its alpha, changes only this bubble.
                        itemClickListener.ItemClick(bean, drawable);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(diameter, diameter);
            lp.leftMargin = getPaddingLeft() + pos[0];
            lp.topMargin = getPaddingTop() + pos[1];
            addView(tv, lp);
            float from = animType == ANIMATION_OUT ? 2f : 0f;
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(from, 1f, from, 1f, diameter / 2f, diameter / 2f));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            set.setDuration(duration);
            // Staggers starts across the first quarter of the duration: with 800ms and 10 tags,
            // tag 5 starts at 100ms and the last at 180ms.
            set.setStartOffset(duration * i / (4L * n));
            tv.startAnimation(set);
        }
    }

    // 随机找一个与已放的圆不重叠的位置, 找不到时用最后一次的位置
    private static int[] place(Random random, List<int[]> placed, int maxX, int maxY, int diameter) {
        int[] pos = new int[2];
        for (int attempt = 0; attempt < 60; attempt++) {
            // nextInt(max + 1) covers 0 to max inclusive; a zero bound pins the axis to 0.
            pos[0] = maxX > 0 ? random.nextInt(maxX + 1) : 0;
            pos[1] = maxY > 0 ? random.nextInt(maxY + 1) : 0;
            boolean free = true;
            for (int[] p : placed) {
                int dx = p[0] - pos[0];
                int dy = p[1] - pos[1];
                // Equal diameters mean top-left corners are as far apart as centres, so a distance
                // under one diameter means overlap; touching circles are accepted.
                if (dx * dx + dy * dy < diameter * diameter) {
                    free = false;
                    break;
                }
            }
            if (free) {
                break;
            }
        }
        return pos;
    }

    public interface OnItemClickListener {
        void ItemClick(TagsBean hotTag, GradientDrawable myGrad);
    }

    /**
     * 标签: 名称, id, 使用次数, 是否选中
     */
    public static class TagsBean {
        private String tagName;
        private Long id;
        private Long used;
        private boolean select;

        public TagsBean(String tagName, Long id, Long used, boolean select) {
            this.tagName = tagName;
            this.id = id;
            this.used = used;
            this.select = select;
        }

        public String getTagName() {
            return tagName;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
