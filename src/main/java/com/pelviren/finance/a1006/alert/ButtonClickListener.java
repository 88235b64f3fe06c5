/*
 * Passes the clicked view's id to PriceDetailActivity.onTabSelected, so one listener serves all
 * period buttons and the activity chooses by id.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;

/**
 * 分时、日 K、周 K、分钟四个按钮：按按钮 id 切换
 */
class ButtonClickListener implements View.OnClickListener {
	final PriceDetailActivity activity;

	ButtonClickListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onTabSelected(view.getId());
	}
}
