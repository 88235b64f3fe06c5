/*
 * Hosts a full-screen WebView that loads a fixed simulation page, with a title read from shared
 * preferences. onCreate only binds the views. Each onResume reads the title, reconfigures the
 * WebView with its clients and posts UrlLoader, so the page reloads every time the activity
 * returns to the foreground. onStop turns JavaScript off, and the next onResume turns it back on.
 * Back first walks the WebView history. After that it sends a close broadcast, selects the home
 * tab or finishes, depending on whether the activity has a parent and on the flag set through
 * setTranslucentStatus.
 */
package com.pelviren.finance.ui;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelviren.finance.m1010.api.ViewCallback;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;

public class SimulationWebActivity extends StatusBarActivity implements ViewCallback {

  private TextView titleView;

  WebView webView;
  /**
   * Set through setTranslucentStatus. When the activity has a parent, true makes Back send the
   * close broadcast instead of selecting the home tab.
   */
  private boolean closeViaBroadcast;

  /**
   * Called from onResume, after onCreate has bound webView. It installs fresh clients on each call
   * and queues the load with post, so the load runs on the UI thread after the current pass.
   */
  @SuppressLint("SetJavaScriptEnabled") private void setupWebView() {
    webView.setWebViewClient(new SimulationWebViewClient(this));
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new SimulationChromeClient(this));
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.setDownloadListener(new WebDownloadListener(this));
    webView.post(new UrlLoader(this));
  }

  //=========ViewCallback
  @Override public void setTitle(String title) {
  }

  /**
   * The ViewCallback flag is used here only to choose how Back leaves an activity that has a
   * parent; the status bar is not touched.
   */
  @Override public void setTranslucentStatus(boolean show) {
    closeViaBroadcast = show;
  }

  @Override public void showAd(String ad) {
  }
  //===========================

  @Override public void onBackPressed() {
    // When getParent is non-null, the activity runs inside a parent activity and is not finished
    // here. Instead, the parent is asked through a broadcast to close, or to switch tabs.
    if (getParent() != null) {
      if (closeViaBroadcast) {
        Intent intent = new Intent();
        intent.setAction("com.pelviren.finance.a1006.receiver.close");
        sendBroadcast(intent);
      } else {
        HomeActivity.selectHomeTab();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before any content is set, so this comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.simulation_webview);
    titleView = (TextView) findViewById(R.id.title);
    webView = (WebView) findViewById(R.id.webview);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed after super.onDestroy, and it must not be used after this point.
    webView.destroy();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Back moves through the WebView history while any remains. Only on the first page does the
    // key fall through to the default handling, which reaches onBackPressed.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    // WebView.onPause is invoked reflectively
    try {
      // If the method is not found, NoSuchMethodException is only logged and the pause goes on.
      webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // MODE_MULTI_PROCESS makes the preferences be read again, so a title written by another
    // process is seen.
    SharedPreferences prefs = getSharedPreferences("Banner_img", Context.MODE_MULTI_PROCESS);
    String data = prefs.getString("tabbar_title", "\u6a21\u62df");
    try {
      // Titles longer than 10 characters are shrunk to 18sp. For example, an 11-character title
      // gets 18sp, while a 10-character title keeps the size from the layout.
      if (data.length() > 10) titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    } catch (Exception localE) {
    }
    titleView.setText(data);

    // This runs on every resume. It turns JavaScript back on after onStop turned it off, and it
    // reloads the page.
    setupWebView();

    MobclickAgent.onResume(this);
    // WebView.onResume is invoked reflectively
    try {
      webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    if (webView != null) {
      // The null check covers a stop that comes before onCreate has bound the view.
      webView.getSettings().setJavaScriptEnabled(false);
    }
  }
}
