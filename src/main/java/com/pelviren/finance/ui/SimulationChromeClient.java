/*
 * Shows native AlertDialogs for JavaScript alert and confirm calls from SimulationWebActivity's
 * WebView, built on the WebView's own context. Each button listener and cancel listener settles
 * the same JsResult, so the blocked script resumes.
 */
package com.pelviren.finance.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SimulationChromeClient extends WebChromeClient {
  SimulationChromeClient(SimulationWebActivity webActivity) {
    this.activity = webActivity;
  }

  private final SimulationWebActivity activity;

  @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    new AlertDialog.Builder(view.getContext()).setTitle("\u63d0\u793a\uff1a")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          // Dismissing an alert without pressing OK still confirms it, because an alert has no
          // false answer and the script only needs to be released.
          @Override public void onCancel(DialogInterface dialog) {
            result.confirm();
          }
        })
        .create()
        .show();
    // Returning true marks the dialog as handled, so WebView shows no default dialog of its own.
    return true;
  }

  @Override public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    new AlertDialog.Builder(view.getContext()).setTitle("\u63d0\u793a\uff1a")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
        .setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          // Dismissing a confirm dialog counts as Cancel, so the script's confirm() returns false.
          @Override public void onCancel(DialogInterface dialog) {
            result.cancel();
          }
        })
        .create()
        .show();
    return true;
  }
}
