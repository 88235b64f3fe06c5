/*
 * Shows a given ProgressDialog as a cancelable, indeterminate spinner with a message. Its dismiss
 * method ignores null and any exception thrown by dismiss. showProgress needs a non-null dialog.
 */
package com.pelviren.finance.util2;

import android.app.ProgressDialog;

public class ProgressDialogHelper {
    public void dismissSafely(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    public void showProgress(ProgressDialog progressDialog, String s) {
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(s);
        progressDialog.show();
    }
}
