/*
 * Shrinks pages to 1 minus their distance from the current page, anchored at the left edge for
 * pages on the left and the right edge otherwise; position -0.25 gives scale 0.75.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {

		float pageWidth = view.getWidth();

		view.setPivotX(position < 0 ? 0 : pageWidth);
		view.setPivotY(view.getHeight() / 2f);
		float scale = position < 0 ? 1f + position : 1f - position;
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
