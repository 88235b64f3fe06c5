/*
 * Applies a pick from PriceFALand's minute-period radio group, and only while kTimeMenuOpen is
 * true. The checked id maps to an index from 1 to 6 into timeItems. A match enables the indicator
 * button, sets kFlag and timeIndex, switches the owner to fragment 1 and restyles the tabs so that
 * only the minute button looks selected and carries the chosen label. The popup is then closed.
 */
package com.callaza.finance.alert.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class KlineMinuteCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PriceFALand owner;

    KlineMinuteCheckListener(PriceFALand priceFALand) {
        owner = priceFALand;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 0 means no listed id matched; e.g. the 30-minute button gives 3 and the 4-hour button
        // gives 6.
        int timeIndex = 0;
        if (owner.kTimeMenuOpen) {
            switch (checkedId) {
                case R.id.kline_min5:
                    timeIndex = 1;
                    break;
                case R.id.kline_min15:
                    timeIndex = 2;
                    break;
                case R.id.kline_min30:
                    timeIndex = 3;
                    break;
                case R.id.kline_min60:
                    timeIndex = 4;
                    break;
                case R.id.kline_min2h:
                    timeIndex = 5;
                    break;
                case R.id.kline_min4h:
                    timeIndex = 6;
                    break;
            }

            // An unmatched id, such as the -1 a cleared group reports, leaves the popup and all
            // state unchanged.
            if (timeIndex == 0) {
                return;
            }

            owner.indexButton.setEnabled(true);
            owner.kFlag = true;
            owner.timeIndex = timeIndex;
            // timeFlag is set to "min5" whatever period is picked, and the chosen period travels
            // in timeIndex.
            owner.timeFlag = "min5";
            owner.switchFragment(1);

            owner.indexButton.setTextColor(owner.getResources().getColor(owner.pressTextColor));

            // Every tab is reset to the normal background and text colour first, so after the next
            // lines only the minute button appears selected.
            for (int i =0; i < owner.tabButtonIds.length; i ++) {
                owner.findViewById(owner.tabButtonIds[i]).setBackgroundResource(owner.normalBgRes);
                ((RadioButton)owner.findViewById(owner.tabButtonIds[i]))
                        .setTextColor(owner.getResources().getColor(owner.normalTextColor));
            }
            owner.minButton.setBackgroundResource(owner.selectBgRes);
            owner.minButton.setTextColor(owner.getResources().getColor(owner.pressTextColor));

            owner.minButton.setText(owner.timeItems[timeIndex]);

            owner.minPopup.dismiss();
        }
    }
}
