/*
 * When run, passes the dialog's activity, the bundle given at construction and the dialog's
 * tencentListener to the b method of dialog.tencent. Nothing happens when tencent is null; the
 * check runs at run time, so a tencent set after construction is still used.
 */
package com.pelviren.finance.share;

import android.app.Activity;
import android.os.Bundle;

class TencentShareRunnable implements Runnable {

    final ShareDialog dialog;
    final Bundle bundle;

    TencentShareRunnable(ShareDialog dialog, Bundle bundle) {
        this.dialog = dialog;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (dialog.tencent != null) {
            dialog.tencent.b((Activity) dialog.activity, bundle, dialog.tencentListener);
        }
    }

}
