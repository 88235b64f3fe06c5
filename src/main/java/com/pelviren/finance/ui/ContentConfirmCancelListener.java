/*
 * Cancel-button handler for ContentChromeClient's confirm dialog; cancelling the JsResult makes
 * the page's confirm() call return false.
 */
package com.pelviren.finance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ContentConfirmCancelListener implements DialogInterface.OnClickListener {
  final ContentChromeClient chromeClient;
  final JsResult result;

  ContentConfirmCancelListener(ContentChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    result.cancel();
  }
}
