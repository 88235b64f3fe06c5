/*
 * Click listener that opens the indicator popup on the landscape chart screen through
 * showIndexPopup.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final LandKlineActivity activity;

	RefreshClickListener(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		activity.showIndexPopup();
	}
}
