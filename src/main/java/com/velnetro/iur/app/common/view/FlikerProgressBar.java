/*
 * Progress bar drawn entirely in onDraw: a rounded outline, the same rounded shape filled up to
 * the progress fraction, a moving white highlight over the filled part while loading, and a
 * centred status label. An endlessly repeating 1.2 second animator moves the highlight and redraws
 * the bar; setProgress starts it, while finishLoad or detaching cancels it. The label is drawn in
 * the main colour across the whole bar and again in white clipped to the filled part, so the
 * letters change colour where the fill ends.
 */
package com.velnetro.iur.app.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条: 显示百分比, 下载中已完成部分上有一道来回扫过的亮光; finishLoad 后显示完成并停止动画
 */
public class FlikerProgressBar extends View {

    private static final int COLOR = 0xFF4AA3DF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Restarts from 0 on each repeat, so the highlight sweeps from left to right and then jumps
     * back.
     */
    private final ValueAnimator flicker = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    private float lightPos;
    /**
     * True after finishLoad, until the next setProgress call.
     */
    private boolean finish;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        flicker.setDuration(1200);
        flicker.setRepeatCount(ValueAnimator.INFINITE);
        flicker.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lightPos = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * @param progress 0 到 100
     */
    public void setProgress(float progress) {
        // Values outside the range are clamped, so -5 becomes 0 and 120 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        finish = false;
        // Starts the highlight only when it is not already running and the view is visible; a
        // later setProgress starts it again after a cancel.
        if (!flicker.isStarted() && getVisibility() == VISIBLE) {
            flicker.start();
        }
        invalidate();
    }

    public void finishLoad() {
        finish = true;
        progress = 100;
        flicker.cancel();
        invalidate();
    }

    public boolean isFinish() {
        return finish;
    }

    @Override
    protected void onDetachedFromWindow() {
        flicker.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1 dp in pixels; the rect is inset by it so the outline is not cut off at
        // the view edges.
        float stroke = getResources().getDisplayMetrics().density;
        float radius = getHeight() / 2f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Fill edge in pixels: with a width of 200 and a stroke of 2, progress 50 gives 2 + 196 ×
        // 0.5 = 100.
        float right = stroke + (getWidth() - 2 * stroke) * progress / 100f;
        canvas.save();
        // Clipping the full rounded shape, instead of drawing a shorter one, keeps the fill's left
        // end round and its right end straight.
        canvas.clipRect(0, 0, right, getHeight());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Skipped when the load is finished or nothing is filled yet.
        if (!finish && right > stroke) {
            // 亮光从左到右扫过已完成的部分
            float x = right * lightPos;
            // The highlight's centre x runs from 0 to the fill edge, and its band is four bar
            // heights wide; CLAMP keeps the transparent end colour beyond the band.
            float half = getHeight() * 2f;
            lightPaint.setShader(new LinearGradient(x - half, 0, x + half, 0,
                    new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, lightPaint);
        }
        canvas.restore();
        // Progress is truncated for display, so 99.9 shows as 99%.
        String text = finish ? "下载完成" : "下载中 " + (int) progress + "%";
        paint.setTextSize(getHeight() * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so that the text's ascent-to-descent box is centred vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        // 文字在已完成部分上为白色, 其余为主色
        paint.setColor(COLOR);
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
        canvas.save();
        canvas.clipRect(0, 0, right, getHeight());
        paint.setColor(Color.WHITE);
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
        canvas.restore();
    }
}
