/*
 * Swings pages about their top centre by -15 degrees per page of offset, so position 1 gives -15
 * degrees; translation is reset to zero so only the rotation moves the page.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		final float rotation = ROT_MOD * position;

		view.setPivotX(width * 0.5f);
		view.setPivotY(0f);
		view.setTranslationX(0f);
		view.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}
}
