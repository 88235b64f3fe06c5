/*
 * Handles a period choice in the chart's time popup. Each of the six listed radio ids maps to a
 * period index from 1 to 6, which becomes timeValue and picks the label from timeItems. A matched
 * period enables the indicator button, sets kFlag, shows fragment 1, resets the kline buttons to
 * their normal style, highlights timeButton and closes the popup. Nothing runs unless
 * timePopupShown is set.
 */
package com.pelviren.finance.a1006.alert;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

//-----------------------------------------------------------    
//*更改K线周期点击切换监听请处理
//-----------------------------------------------------------
class KlinePeriodListener implements RadioGroup.OnCheckedChangeListener {
	final LandKlineActivity activity;

	KlinePeriodListener(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup paramRadioGroup,
			int paramInt) {
		int k = 0;
		if(activity.timePopupShown) {
		switch (paramInt) {
		case R.id.kline_min5:
			k = 1;
			break;
		case R.id.kline_min15:
			k = 2;
			break;
		case R.id.kline_min30:
			k = 3;
			break;
		case R.id.kline_min60:
			k = 4;
			break;
		case R.id.kline_min2h:
			k = 5;
			break;
		case R.id.kline_min4h:
			k = 6;
			break;
		}
		// k stays 0 when the checked id is none of the six, and on that path no field or view is
		// changed.
		if (k == 0) {
			if (activity.timeValue > 0 && activity.timeValue == k)
				return;
		} else {
			activity.indexButton.setEnabled(true);
			// Setting kFlag here lets KlineIndexListener act on later indicator choices.
			activity.kFlag = true;
			activity.timeValue = k;
			activity.timeFlag = "min5";
			activity.showFragment(1);
			activity.indexButton.setTextColor(activity.getResources().getColor(activity.pressTextColorRes)); 
			// Every kline button gets the normal background and text colour before timeButton gets
			// the selected style. For example, the 15-minute button gives k = 2, so timeButton
			// shows timeItems[2].
			for (int i = 0; i < activity.klineButtonIds.length; i++) {
				activity.findViewById(activity.klineButtonIds[i]).setBackgroundResource(
						activity.normalBgRes);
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
