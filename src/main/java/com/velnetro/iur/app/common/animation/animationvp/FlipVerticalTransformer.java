/*
 * Flips pages about the horizontal axis by -180 degrees per page of offset and hides a page once
 * it turns past 90 degrees, e.g. position 0.6 gives -108 degrees and alpha 0.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		float rotation = -180f * position;
		view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);

		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationX(rotation);
	}
}
