/*
 * Holds pages on the right in place by shifting them back one width per page of offset, e.g. -540
 * for position 0.5 on a 1080-wide page.
 */
package com.velnetro.iur.app.common.animation.animationvp;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {

		view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
	}
}
