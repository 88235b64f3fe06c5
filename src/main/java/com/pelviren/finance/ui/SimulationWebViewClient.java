package com.pelviren.finance.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link inside the activity's WebView, so back can walk the page history.
 */
final class SimulationWebViewClient extends WebViewClient {
  SimulationWebViewClient(SimulationWebActivity webActivity) {
    this.activity = webActivity;
  }

  private final SimulationWebActivity activity;

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return true;
  }
}
