/*
 * onCreate reads the web_url, web_type, web_html and web_title extras, sets the title, prepares
 * the ad button, enables JavaScript, installs ContentChromeClient and posts a ContentLoader.
 * Analytics sessions are opened and closed through MobclickAgent in onResume and onPause.
 */
package com.pelviren.finance.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

/**
 * In-app web page: shows web_title and loads web_url, or the web_html text when web_type is
 * "html". Page alerts and confirms become native dialogs; the ad button shows when the
 * ADVERT_WEB slot is stored.
 */
public class ContentWebPage extends StatusBarActivity {

  Context context;
  WebView webView;
  String url;
  String htmlData;
  String contentType;

  String eventId;
  String pageTitle;
  String pageUrl;

  @SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_webpage);
    context = this;
    url = getIntent().getStringExtra("web_url");
    contentType = getIntent().getStringExtra("web_type");
    htmlData = getIntent().getStringExtra("web_html");
    ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("web_title"));
    initAd();

    webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new ContentChromeClient(this));
    // Posting to the WebView defers loading until after onCreate returns; ContentLoader reads the
    // fields set above.
    webView.post(new ContentLoader(this));
  }

  private void initAd() {
    Button adButton = (Button) findViewById(R.id.openAD);
    // Hidden by default, and shown only when the stored slot key matches.
    adButton.setVisibility(View.GONE);
    // With no ad, eventId is "" and pageUrl and pageTitle stay null.
    eventId = "";
    // MODE_MULTI_PROCESS makes the preferences get reread, so values written by another process
    // are seen.
    SharedPreferences adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
    if ("ADVERT_WEB".equals(adPrefs.getString("keyADVERT_WEB", ""))) {
      eventId = "ADVERT_WEB";
      pageUrl = adPrefs.getString("urlADVERT_WEB", "");
      // Falls back to the built-in label when no title is stored.
      pageTitle = adPrefs.getString("titleADVERT_WEB", "\u5e7f\u544a\u4f4d");
      adButton.setText(pageTitle);
      adButton.setVisibility(View.VISIBLE);
      adButton.setOnClickListener(new AdClickListener(this));
    }
  }

  @Override public void onResume() {
    super.onResume();
    // MobclickAgent needs onResume and onPause in pairs to time each session.
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
