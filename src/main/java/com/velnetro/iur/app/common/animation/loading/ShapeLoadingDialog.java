/*
 * Shows a modal loading box: a white rounded panel holding a small view that bounces a coloured
 * shape above its shadow, with a line of hint text below it. The dialog owns the view's animator,
 * starting it in onStart and cancelling it in onStop, so the shape moves only while the dialog is
 * started. Each time the shape comes back down to the ground it switches to the next of circle,
 * square and triangle. Touches outside do not close it, while the back key cancels it through the
 * normal Dialog cancel path.
 */
package com.velnetro.iur.app.common.animation.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载框: 上下跳动并变换形状(圆, 方, 三角)的图形 + 提示文字. 返回键可取消
 */
public class ShapeLoadingDialog extends Dialog {

    private final ShapeView shapeView;
    private final TextView textView;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes below are dp values converted with the screen density; at density 2 the 140 dp
        // minimum width becomes 280 px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setMinimumWidth((int) (140 * d));
        layout.setPadding((int) (24 * d), (int) (16 * d), (int) (24 * d), (int) (16 * d));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * d);
        layout.setBackgroundDrawable(background);
        shapeView = new ShapeView(context);
        // The shape view is 32 x 64 dp, twice as tall as it is wide, which leaves room above the
        // ground for the bounce.
        layout.addView(shapeView, (int) (32 * d), (int) (64 * d));
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(0, (int) (8 * d), 0, 0);
        layout.addView(textView);
        setContentView(layout);
        // The window's own background is made transparent so that only the rounded white panel
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the label entirely, so the panel shrinks to just the shape.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        shapeView.animator.start();
    }

    @Override
    protected void onStop() {
        // The animator is cancelled before super so that no further frames are drawn once the
        // dialog stops; onStart starts it again from the beginning the next time.
        shapeView.animator.cancel();
        super.onStop();
    }

    private static class ShapeView extends View {
        /**
         * Colours are indexed by shape: 0 is the circle, 1 the square and 2 the triangle.
         */
        private static final int[] COLORS = {0xFFE84E40, 0xFF4AA3DF, 0xFF56B366};
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        private int shape;
        /**
         * Height of the jump, from 0 on the ground to 1 at the top, set by the animator on each
         * frame.
         */
        private float rise;

        ShapeView(Context context) {
            super(context);
            animator.setDuration(400);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // REVERSE makes the value run from 0 to 1 and then from 1 to 0, so each 400 ms pass is
            // either one rise or one fall.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rise = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // 每落地一次换一个形状
                    if (rise < 0.5f) {
                        // At a repeat, rise still holds the last frame's value; a value below 0.5
                        // means the pass that just ended was a fall, so the shape changes on
                        // landing and not at the top.
                        shape = (shape + 1) % 3;
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = getWidth() * 0.8f;
            float left = (getWidth() - size) / 2;
            // The ground line sits size/6 above the bottom edge, which leaves room for the shadow
            // oval around it.
            float shadowY = getHeight() - size / 6;
            // 地面上的影子, 图形越高影子越小
            paint.setColor(0x22000000);
            // The shadow half-width shrinks from size/2 on the ground to size/4 at the top; with a
            // size of 51.2 px that is 25.6 px down to 12.8 px.
            float shadow = size / 2 * (1 - rise * 0.5f);
            canvas.drawOval(new RectF(getWidth() / 2f - shadow, shadowY - size / 8,
                    getWidth() / 2f + shadow, shadowY + size / 8), paint);
            // At rise 0 the shape's bottom touches the ground, and at rise 1 its top reaches 0.
            // Example: a 64 x 128 px view gives size 51.2 and shadowY of about 119.5, so top moves
            // between about 68.3 and 0.
            float top = (shadowY - size) * (1 - rise);
            paint.setColor(COLORS[shape]);
            if (shape == 0) {
                canvas.drawCircle(getWidth() / 2f, top + size / 2, size / 2, paint);
            } else if (shape == 1) {
                canvas.drawRect(left, top, left + size, top + size, paint);
            } else {
                // The path is reused across frames, so it is reset before each triangle is built;
                // the apex is at top centre and the base spans the full size.
                path.reset();
                path.moveTo(getWidth() / 2f, top);
                path.lineTo(left + size, top + size);
                path.lineTo(left, top + size);
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }
}
