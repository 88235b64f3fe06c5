/*
 * Dialog button handler for MessageBoxA that closes the dialog and changes no other state.
 */
package com.callaza.finance.alert.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MessageBoxA owner;

    DismissListener(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog
                .dismiss();
    }
}
