/*
 * Finishes PushNewsDetailFA's show/hide animation on one view. If the view was showing, it becomes
 * INVISIBLE when the animation ends. The shared viewShown flag is then flipped, so the next
 * animation runs the opposite way.
 */
package com.callaza.finance.news.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PushNewsAnimatorListener extends AnimatorListenerAdapter {

	final PushNewsDetailFA detail;
	final View view;

	PushNewsAnimatorListener(PushNewsDetailFA d, View v) {
		detail = d;
		view = v;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationStart(animation);
		if (detail.viewShown) {
			view.setVisibility(View.INVISIBLE);
		}
		// The flag is toggled on every end, so a view that was hidden counts as shown after the
		// next animation ends.
		detail.viewShown = !detail.viewShown;
	}
}
