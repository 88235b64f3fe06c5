/*
 * Shows or hides the tick list panel by the tickEnabled flag, which is true while the panel is
 * hidden. When true it shows fragment 2, checks the button and shows the panel; otherwise it
 * unregisters the tick receiver if registered, unchecks the button, hides the panel and sets
 * tickEnabled to true.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;
import android.widget.RadioButton;

import com.fx678.shenyin7.finace.R;

/**
 * 分笔按钮：tickEnabled（分笔未显示）时显示分笔列表，否则注销分笔接收器并隐藏
 */
class FenbiToggleListener implements View.OnClickListener {
	final PriceDetailActivity activity;

	FenbiToggleListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.tickEnabled) {
			activity.showFragment(2);
			((RadioButton) view).setChecked(true);
			((RadioButton) view).setTextColor(activity.getResources().getColor(activity.pressTextColorRes));
			activity.findViewById(R.id.fragment_fenbi).setVisibility(View.VISIBLE);
		} else {
			// Checked first so the receiver is never unregistered twice; the flag is cleared only
			// after the unregister succeeds.
			if (activity.tickRegistered) {
				try {
					activity.unregisterReceiver(activity.tickReceiver);
					activity.tickRegistered = false;
				} catch (Exception e) {
				}
			}
			((RadioButton) view).setChecked(false);
			((RadioButton) view).setTextColor(activity.getResources().getColor(activity.normalTextColorRes));
			activity.findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
			// Marks the panel hidden, so the next click shows it again and ActionHandler skips
			// registering the tick receiver on resume.
			activity.tickEnabled = true;
		}
	}
}
