/*
 * Fills ContentWebPage's WebView when run. It loads the inline htmlData as UTF-8 HTML when
 * contentType is "html", and otherwise loads url; exceptions are only printed.
 */
package com.pelviren.finance.ui;

class ContentLoader implements Runnable {
  final ContentWebPage page;

  ContentLoader(ContentWebPage page) {
    this.page = page;
  }

  public void run() {
    try {
      if (page.contentType != null && "html".equals(page.contentType)) {
        page.webView.loadData(page.htmlData, "text/html; charset=UTF-8", null);
      } else {
        page.webView.loadUrl(page.url);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
