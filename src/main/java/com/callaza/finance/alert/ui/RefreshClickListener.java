/*
 * Click handler that asks the owning MessageBoxA, through confirmClearAll, to confirm clearing all
 * messages.
 */
package com.callaza.finance.alert.ui;

import android.view.View;

class RefreshClickListener  implements View.OnClickListener {
    final MessageBoxA owner;

    RefreshClickListener(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public void onClick(View v) {
        owner.confirmClearAll();
    }
}
