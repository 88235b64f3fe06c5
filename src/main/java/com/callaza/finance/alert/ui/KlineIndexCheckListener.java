/*
 * Applies a pick from PriceFALand's chart-indicator radio group, and only while kFlag is true. The
 * checked id maps to an index into typeItems. That index sets the indicator button's label and the
 * owner's indexSelection, sendIndexBroadcast is called, and the macd popup is closed.
 */
package com.callaza.finance.alert.ui;

import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;

class KlineIndexCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PriceFALand owner;

    KlineIndexCheckListener(PriceFALand priceFALand) {
        owner = priceFALand;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id not matched below keeps index 0, the first entry of typeItems; e.g. the BOLL
        // button gives 2 and PSY gives 5.
        int typeIndex = 0;
        if (owner.kFlag) {
            switch (checkedId) {
                case R.id.kline_index_rsi:
                    typeIndex = 1;
                    break;
                case R.id.kline_index_boll:
                    typeIndex = 2;
                    break;
                case R.id.kline_index_kdj:
                    typeIndex = 3;
                    break;
                case R.id.kline_index_cci:
                    typeIndex = 4;
                    break;
                case R.id.kline_index_psy:
                    typeIndex = 5;
                    break;
            }

            owner.indexButton.setTextColor(owner.getResources().getColor(owner.pressTextColor));

            owner.indexButton.setText(owner.typeItems[typeIndex]);

            owner.indexSelection = typeIndex;
            owner.sendIndexBroadcast();

            owner.macdPopup.dismiss();
        }
    }
}
