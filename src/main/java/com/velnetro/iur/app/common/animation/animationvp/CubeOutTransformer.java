/*
 * Rotates pages about the edge facing the current page at mid-height, like an outer cube face;
 * position -1 turns a page -90 degrees about its right edge.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0f ? view.getWidth() : 0f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);

	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
