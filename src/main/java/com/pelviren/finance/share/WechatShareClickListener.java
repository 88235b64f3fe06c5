/*
 * Click handler for the WeChat option: if wechatInstalled is false it shows a short toast and
 * leaves the popup open; otherwise it passes the dialog's bundle to shareToWechat and dismisses
 * the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class WechatShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WechatShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.wechatInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareToWechat(dialog.bundle);
            dialog.popup.dismiss();
        }
    }

}
