/*
 * Dialog button handler for AlertPriceA that closes the dialog and changes no other state.
 */
package com.callaza.finance.alert.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AlertPriceA owner;

    DismissDialogListener(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
