/*
 * Click handler that dismisses the popup held by its ShareDialog without sharing anything.
 */
package com.pelviren.finance.share;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.popup.dismiss();
    }

}
