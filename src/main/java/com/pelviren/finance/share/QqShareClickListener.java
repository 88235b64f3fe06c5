/*
 * Click handler for the QQ option: if qqInstalled is false it shows a short toast and leaves the
 * popup open; otherwise it passes the dialog's bundle to shareToQq and dismisses the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class QqShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    QqShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.qqInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareToQq(dialog.bundle);
            dialog.popup.dismiss();
        }
    }

}
