/*
 * Maps the checked indicator radio button to an index into indexItems. It then updates the
 * indicator button's text and colour, stores the index in indexValue, broadcasts it and closes the
 * popup. Nothing happens unless kFlag is set.
 */
package com.pelviren.finance.a1006.alert;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class KlineIndexListener implements RadioGroup.OnCheckedChangeListener {
	final LandKlineActivity activity;

	KlineIndexListener(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup paramRadioGroup,
			int paramInt) {
		// An id outside the five cases keeps i at 0. For example, the RSI button gives i = 1, so
		// indexItems[1] is shown and indexValue becomes 1.
		int i = 0;
			if(activity.kFlag){
			switch (paramInt) { 
			case R.id.kline_index_rsi : i = 1;break;
			case R.id.kline_index_boll: i = 2;break;
			case R.id.kline_index_kdj : i = 3;break;
			case R.id.kline_index_cci : i = 4;break;
			case R.id.kline_index_psy : i = 5;break;
			} 
			activity.indexButton.setTextColor(activity.getResources().getColor(activity.pressTextColorRes)); 
			activity.indexButton.setText(activity.indexItems[i]);
			activity.indexValue = i;
			activity.sendIndexBroadcast();
			activity.indexPopup.dismiss();
			}
	}
}
