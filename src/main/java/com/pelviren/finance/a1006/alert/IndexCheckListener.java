/*
 * Applies an indicator chosen in the popup's radio group: it maps the checked id to an index into
 * indexItems, stores it in indexValue, relabels the indicator button, broadcasts the choice and
 * closes the popup. When kFlag is false nothing changes and the popup stays open.
 */
package com.pelviren.finance.a1006.alert;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

/**
 * 指标弹窗（同横屏页的 KlineIndexListener）：选 K 线周期后才起作用
 */
class IndexCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PriceDetailActivity activity;

	IndexCheckListener(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id not listed keeps 0, the first entry of indexItems.
		int i = 0;
		if (activity.kFlag) {
			switch (checkedId) {
			case R.id.kline_index_rsi: i = 1; break;
			case R.id.kline_index_boll: i = 2; break;
			case R.id.kline_index_kdj: i = 3; break;
			case R.id.kline_index_cci: i = 4; break;
			case R.id.kline_index_psy: i = 5; break;
			}
			activity.indexButton.setTextColor(activity.getResources().getColor(activity.pressTextColorRes));
			activity.indexButton.setText(activity.indexItems[i]);
			activity.indexValue = i;
			activity.sendIndexBroadcast();
			activity.indexPopup.dismiss();
		}
	}
}
