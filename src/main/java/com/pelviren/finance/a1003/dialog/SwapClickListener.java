/*
 * Swap button handler: exchanges the dialog's two sides, then flips reversed so later input is
 * converted the other way.
 */
package com.pelviren.finance.a1003.dialog;

import android.view.View;

class SwapClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    SwapClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.swapCurrencies();
        dialog.reversed = !dialog.reversed;
    }
}
