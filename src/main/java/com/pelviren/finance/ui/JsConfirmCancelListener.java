/*
 * Cancel-button handler for SimulationChromeClient's confirm dialog; cancelling the JsResult makes
 * the page's confirm() call return false to the script.
 */
package com.pelviren.finance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
  final SimulationChromeClient chromeClient;
  final JsResult result;

  JsConfirmCancelListener(SimulationChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    result.cancel();
  }
}
