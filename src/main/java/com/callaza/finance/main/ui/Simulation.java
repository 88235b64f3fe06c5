/*
 * WebView screen used as MainA's tab 1 that can also run standalone. The WebView is configured
 * again on every resume with its clients, JavaScript, zoom and wide viewport, and
 * SimulationPostTask is queued to the view. JavaScript is switched off again on stop. Back first
 * walks the page history. Once that history is empty, a standalone screen finishes normally.
 * Inside the tab host, the screen either broadcasts a close action or returns MainA to the home
 * tab, depending on closeOnBack.
 */
package com.callaza.finance.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callaza.finance.m1010.service.ResultListener;
import com.fx678.shenyin7.finace.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Simulation extends BaseActivity implements ResultListener {
	private TextView titleView;
	WebView webView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.simulation_webview);
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);// 定义此WebView
	}

	/**
	 * The view is destroyed only after super.onDestroy has run.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	/**
	 * JavaScript stays off until the next onResume runs initWebView again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	public void onText(String result) {
	}

	@Override
	public void onError(String error) {
	}

	// 覆盖处理物体的按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, one page back is taken and the key is consumed, so the activity's own
		// back handling runs only when there is nowhere to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The clients, the download listener and the post task each receive this activity.
		WebViewClient client = new SimulationWebViewClient(this);

		webView.setWebViewClient(client);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		WebChromeClient wvcc = new SimulationChromeClient(this);
		webView.setWebChromeClient(wvcc);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		webView.setDownloadListener(new SimulationDownloadListener(this));
		// The runnable is queued on the view's message queue and runs on the UI thread after the
		// current pass.
		webView.post(new SimulationPostTask(this));
	}

	/**
	 * Chooses the back action inside the tab host: true broadcasts the close action, false selects
	 * MainA's home tab.
	 */
	private boolean closeOnBack;

	@Override
	public void onResume() {
		super.onResume();

		try {
			if ("开户".length() > 10) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		} catch (Exception localException) {
		}
		titleView.setText("开户");
		initWebView();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// Looks up the WebView's public onResume at run time. If it is missing or fails, the stack
		// trace is printed and resume carries on.
		try {
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);

		try {
			// Same lookup for onPause, with the same handling on failure.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onBackPressed() {
        // Inside a tab host the activity is never finished by back; it only broadcasts or switches
        // tab.
        if (getParent() != null) {
            if (closeOnBack) {
                sendBroadcast(new Intent().setAction("com.callaza.finance.a1006.receiver.close"));
            } else {
                MainA.selectHomeTab();
            }
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the flag for onBackPressed and leaves the window attributes untouched.
     */
    @Override
    public void setTranslucentStatus(boolean translucent) {
        closeOnBack = translucent;
	}

}
