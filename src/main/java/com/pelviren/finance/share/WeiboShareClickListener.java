/*
 * Click handler for the Weibo option: if weiboInstalled is false it shows a short toast and leaves
 * the popup open; otherwise it passes the dialog's bundle to shareToWeibo and dismisses the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class WeiboShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WeiboShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.weiboInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareToWeibo(dialog.bundle);
            dialog.popup.dismiss();
        }
    }

}
