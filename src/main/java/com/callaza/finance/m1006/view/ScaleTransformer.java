/*
 * Scales each page by its distance from the centre.
 */
package com.callaza.finance.m1006.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager选中tab的缩放动画
 */
class ScaleTransformer implements ViewPager.PageTransformer {
	final M1006FA activity;

	ScaleTransformer(M1006FA dataActivity) {
		activity = dataActivity;
	}

	@Override
	public void transformPage(View view, float position) {
		// Position 0 gives scale 1.0, ±1 gives 0.8, ±0.5 gives 0.9, and ±2 gives 1.0 again.
		float val = Math.abs(Math.abs(position) - 1);
		view.setScaleX(val / 5 + 0.8f);
		view.setScaleY(val / 5 + 0.8f);
	}
}
