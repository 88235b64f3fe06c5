/*
 * Click handler that only forwards to the activity's showIndexPopup and keeps no state.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;

/**
 * 指标按钮：打开指标选择
 */
class UpdateClickListener implements View.OnClickListener {
	final PriceDetailActivity activity;

	UpdateClickListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showIndexPopup();
	}
}
