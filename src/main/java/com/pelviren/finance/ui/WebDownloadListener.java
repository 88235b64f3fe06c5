package com.pelviren.finance.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link from the page to the system, which opens it with ACTION_VIEW.
 */
class WebDownloadListener implements DownloadListener {
  final SimulationWebActivity activity;

  WebDownloadListener(SimulationWebActivity activity) {
    this.activity = activity;
  }

  public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimetype, long contentLength) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
