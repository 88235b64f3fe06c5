/*
 * Negative-button handler for the delete dialog: it only cancels the dialog, so the list and the
 * stored activity stay as they were.
 */
package com.pelviren.finance.edit;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final EditCustomPriceActivity activity;

    CancelDialogListener(EditCustomPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
