/*
 * Button handler for a confirmation dialog: it removes all notices through the owner first and
 * then dismisses the dialog.
 */
package com.callaza.finance.alert.ui;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
    final MessageBoxA owner;

    ClearDialogListener(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeAllNotices();
        dialog.dismiss();
    }
}
