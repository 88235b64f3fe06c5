/*
 * Passes every click to the activity's onTabSelected with the clicked view's id, so one listener
 * can serve several tab views.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;

class ViewIdClickListener implements View.OnClickListener {
	final LandKlineActivity activity;

	ViewIdClickListener(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		 activity.onTabSelected(paramView.getId());
	}
}
