/*
 * OK-button handler for ContentChromeClient's confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true.
 */
package com.pelviren.finance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ContentConfirmOkListener implements DialogInterface.OnClickListener {
  final ContentChromeClient chromeClient;
  final JsResult result;

  ContentConfirmOkListener(ContentChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    result.confirm();
  }
}
