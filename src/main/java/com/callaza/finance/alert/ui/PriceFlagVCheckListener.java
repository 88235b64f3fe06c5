/*
 * Copies a compound button's checked state into AlertPriceA's aboveEnabled field, so the owner
 * reads the user's choice from there.
 */
package com.callaza.finance.alert.ui;

import android.widget.CompoundButton;

class PriceFlagVCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlertPriceA owner;

    PriceFlagVCheckListener(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.aboveEnabled = isChecked;
    }
}
