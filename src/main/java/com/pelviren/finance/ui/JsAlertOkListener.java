/*
 * OK-button handler for SimulationChromeClient's alert dialog; confirming the JsResult releases
 * the page script that is blocked in alert().
 */
package com.pelviren.finance.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
  final SimulationChromeClient chromeClient;
  final JsResult result;

  JsAlertOkListener(SimulationChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    result.confirm();
  }
}
