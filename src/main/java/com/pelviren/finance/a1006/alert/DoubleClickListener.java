/*
 * Detects a double tap by comparing each click with the previous click time stored on the
 * activity; two clicks less than 500 ms apart call onTickUpdate.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;

/**
 * 分时图区域：500 ms 内点两次打开横屏
 */
class DoubleClickListener implements View.OnClickListener {
	final PriceDetailActivity activity;

	DoubleClickListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		long now = System.currentTimeMillis();
		// Clicks at 0 and 400 ms trigger; the time is stored on every click, so a third click at
		// 800 ms triggers again.
		if (now - activity.lastClickTime < 500) {
			activity.onTickUpdate();
		}
		activity.lastClickTime = now;
	}
}
