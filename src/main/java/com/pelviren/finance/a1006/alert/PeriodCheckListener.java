/*
 * Reacts to a check in the minute-period radio group, but only while the activity's minuteSelected
 * flag is set. A checked id among the six minute buttons maps to a period index from 1 to 6, and
 * any other id leaves k at 0 so nothing changes. On a match it writes the K-line state into the
 * activity and calls showFragment(1). It then gives every K-line button its normal look, marks the
 * time button as selected with the matching label, and closes the popup.
 */
package com.pelviren.finance.a1006.alert;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

/**
 * 分钟周期弹窗（同横屏页的 KlinePeriodListener）：分钟按钮按下后才起作用
 */
class PeriodCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PriceDetailActivity activity;

	PeriodCheckListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 0 means no minute button matched. Values 1..6 index timeItems directly, so timeItems
		// needs at least seven entries.
		int k = 0;
		if (activity.minuteSelected) {
			switch (checkedId) {
			case R.id.kline_min5: k = 1; break;
			case R.id.kline_min15: k = 2; break;
			case R.id.kline_min30: k = 3; break;
			case R.id.kline_min60: k = 4; break;
			case R.id.kline_min2h: k = 5; break;
			case R.id.kline_min4h: k = 6; break;
			}
			if (k != 0) {
				activity.indexButton.setEnabled(true);
				activity.kFlag = true;
				activity.timeValue = k;
				activity.klinePeriod = "min5";
				activity.showFragment(1);
				activity.indexButton.setTextColor(activity.getResources().getColor(activity.pressTextColorRes));
				// Each K-line period button is reset before timeButton is styled, so only the time
				// button looks selected.
				for (int i = 0; i < activity.klineButtonIds.length; i++) {
					activity.findViewById(activity.klineButtonIds[i]).setBackgroundResource(activity.normalBgRes);
					((RadioButton) activity.findViewById(activity.klineButtonIds[i]))
							.setTextColor(activity.getResources().getColor(activity.normalTextColorRes));
				}
				activity.timeButton.setBackgroundResource(activity.selectBgRes);
				activity.timeButton.setTextColor(activity.getResources().getColor(activity.pressTextColorRes));
				activity.timeButton.setText(activity.timeItems[k]);
				activity.timePopup.dismiss();
			}
		}
	}
}
