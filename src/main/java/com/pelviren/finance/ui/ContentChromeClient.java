/*
 * Replaces the WebView's default JavaScript alert and confirm dialogs for ContentWebPage with
 * native AlertDialogs built on the page's context. Each dialog holds the JsResult and settles it
 * from its buttons or on dismissal. OK confirms, while Cancel or backing out cancels.
 */
package com.pelviren.finance.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ContentChromeClient extends WebChromeClient {

  ContentChromeClient(ContentWebPage page) {
    this.page = page;
  }

  private final ContentWebPage page;

  @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    new AlertDialog.Builder(page.context).setTitle("\u63d0\u793a\uff1a")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new ContentAlertOkListener(this, result))
        .setOnCancelListener(cancelOnDismiss(result))
        .create()
        .show();
    // Returning true tells WebView that this client owns the dialog, so the script waits until a
    // listener settles result.
    return true;
  }

  @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    new AlertDialog.Builder(page.context).setTitle("\u63d0\u793a\uff1a")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new ContentConfirmOkListener(this, result))
        .setNegativeButton(android.R.string.cancel,
            new ContentConfirmCancelListener(this, result))
        .setOnCancelListener(cancelOnDismiss(result))
        .create()
        .show();
    // The confirm dialog follows the same contract as the alert, with a second button that
    // cancels.
    return true;
  }

  /**
   * Shared by both dialogs, so that pressing Back or tapping outside cancels the JsResult and does
   * not leave the script waiting.
   */
  private static DialogInterface.OnCancelListener cancelOnDismiss(final JsResult result) {
    return new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        result.cancel();
      }
    };
  }
}
