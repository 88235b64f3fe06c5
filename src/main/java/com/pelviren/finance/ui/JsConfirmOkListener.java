/*
 * OK-button handler for SimulationChromeClient's confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true.
 */
package com.pelviren.finance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
  final SimulationChromeClient chromeClient;
  final JsResult result;

  JsConfirmOkListener(SimulationChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    result.confirm();
  }
}
