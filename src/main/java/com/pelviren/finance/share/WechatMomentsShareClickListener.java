/*
 * Click handler for the WeChat Moments option: if momentsInstalled is false it shows a short toast
 * and leaves the popup open; otherwise it passes the dialog's bundle to shareToWechatMoments and
 * dismisses the popup.
 */
package com.pelviren.finance.share;

import android.view.View;
import android.widget.Toast;

class WechatMomentsShareClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WechatMomentsShareClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.momentsInstalled) {
            Toast.makeText(dialog.activity, "应用未安装", Toast.LENGTH_SHORT).show();
        } else {
            dialog.shareToWechatMoments(dialog.bundle);
            dialog.popup.dismiss();
        }
    }

}
