/*
 * ImageView that draws its drawable as a circle. The image is rendered centre-cropped into a
 * bitmap the size of the padded content area, wrapped in a BitmapShader, and a circle is filled
 * with that shader. onDraw replaces ImageView's drawing and does not call super, so scaleType has
 * no effect. The bitmap is rebuilt only when the drawable instance or the content size changes.
 */
package com.velnetro.iur.app.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片: 图片按 centerCrop 填满后裁成圆形. setImageResource / setImageDrawable / setImageBitmap 都适用
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These record the drawable and the size the current shader was built from; a change in any of
     * them causes a new bitmap to be built.
     */
    private Drawable shaderSource;
    private int shaderWidth;
    private int shaderHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        if (drawable != shaderSource || w != shaderWidth || h != shaderHeight) {
            paint.setShader(new BitmapShader(render(drawable, w, h), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            shaderSource = drawable;
            shaderWidth = w;
            shaderHeight = h;
        }
        canvas.save();
        // The bitmap was drawn from the origin, so shifting by the padding lines it up with the
        // content area.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The circle is centred in the content area, with a radius of half the shorter side.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        canvas.restore();
    }

    // 把图片按 centerCrop 画到 w x h 的位图上
    private static Bitmap render(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // Drawables with no intrinsic size, such as plain colours, report -1 and are simply
            // stretched to fill the area.
            drawable.setBounds(0, 0, w, h);
        } else {
            // Scaling by the larger ratio makes the image cover the whole area, and the overflow
            // is then centred. Example: a 100 x 100 area with a 200 x 100 image gives a scale of 1
            // and an x shift of -50, which keeps the middle 100 px.
            float scale = Math.max((float) w / dw, (float) h / dh);
            canvas.translate((w - dw * scale) / 2f, (h - dh * scale) / 2f);
            canvas.scale(scale, scale);
            drawable.setBounds(0, 0, dw, dh);
        }
        drawable.draw(canvas);
        return bitmap;
    }
}
