/*
 * Click handler for the system share option: if systemAppInstalled is false it shows a short toast
 * and leaves the popup open; otherwise it calls shareBySystem and then dismisses the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class FallbackShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    FallbackShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.systemAppInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareBySystem();
            dialog.popup.dismiss();
        }
    }

}
