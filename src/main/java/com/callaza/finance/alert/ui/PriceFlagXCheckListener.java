/*
 * Copies a compound button's checked state into AlertPriceA's change100Enabled field, so the owner
 * reads the user's choice from there.
 */
package com.callaza.finance.alert.ui;

import android.widget.CompoundButton;

class PriceFlagXCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AlertPriceA owner;

    PriceFlagXCheckListener(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.change100Enabled = isChecked;
    }
}
