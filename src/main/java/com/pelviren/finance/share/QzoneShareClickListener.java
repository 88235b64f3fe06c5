/*
 * Click handler for the Qzone option: if qzoneInstalled is false it shows a short toast and leaves
 * the popup open; otherwise it passes the dialog's bundle to shareToQzone and dismisses the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class QzoneShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    QzoneShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.qzoneInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareToQzone(dialog.bundle);
            dialog.popup.dismiss();
        }
    }

}
