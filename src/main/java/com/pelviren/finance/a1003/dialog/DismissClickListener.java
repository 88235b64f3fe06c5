/*
 * Cancel handler that only closes the dialog and sends no result, unlike the confirm listener.
 */
package com.pelviren.finance.a1003.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;
    DismissClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
