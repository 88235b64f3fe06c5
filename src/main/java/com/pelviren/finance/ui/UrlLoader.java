/*
 * Loads the fixed simulation page into SimulationWebActivity's WebView when run, and prints any
 * exception instead of throwing it.
 */
package com.pelviren.finance.ui;

class UrlLoader implements Runnable {
  final SimulationWebActivity activity;

  UrlLoader(SimulationWebActivity activity) {
    this.activity = activity;
  }

  public void run() {
    try {
      activity.webView.loadUrl("http://www.simulation.example/app/app2.htm");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
