/*
 * Forwards each click to PriceFALand.selectTab with the clicked view's id, so one listener can
 * serve several tab views.
 */
package com.callaza.finance.alert.ui;

import android.view.View;

class PriceLandClickListener implements View.OnClickListener {
    final PriceFALand owner;

    PriceLandClickListener(PriceFALand priceFALand) {
        owner = priceFALand;
    }

    @Override
    public void onClick(View v) {
        owner.selectTab(v.getId());
    }
}
