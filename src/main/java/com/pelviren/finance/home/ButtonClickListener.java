/*
 * Forwards taps on the home button to the activity's tap counter, which shows app details on the
 * tenth tap.
 */
package com.pelviren.finance.home;

import android.util.Log;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final HomeActivity activity;
	ButtonClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Log.e("ZXK", "button");
		activity.showDebugInfo();
	}
}
