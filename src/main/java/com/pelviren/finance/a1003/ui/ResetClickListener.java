/*
 * Reset button handler: calls the activity's reset, then clears reversed so new dialogs open in
 * the forward direction.
 */
package com.pelviren.finance.a1003.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final CurrencyConverterA activity;
    ResetClickListener(CurrencyConverterA activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.reset();
        activity.reversed = false;
    }
}
