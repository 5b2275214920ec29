/*
 * Rotates pages about the vertical axis from the edge nearest the current page, so at position 0.5
 * a page turns -45 degrees about its left edge.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		view.setPivotX(position > 0 ? 0 : view.getWidth());
		view.setPivotY(0);
		view.setRotationY(-90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
