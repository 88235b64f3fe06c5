/*
 * Collects feedback text and a contact, adds the device model and Android release, and sends them
 * signed through createSuggest; SuggestCallback decides what the user sees afterwards.
 */
package com.callaza.finance.m1011.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.callaza.finance.a0000.network.ApiClient;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;

/**
 * 意见反馈：内容和联系方式经 createSuggest 发送。That call's path is hidden in the code, so the
 * request fails and SuggestCallback reports it.
 */
public class SuggestA extends StatusBarActivity {
	private EditText contentInput;
	private EditText contactInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1011_suggest);
		contentInput = (EditText) findViewById(R.id.suggest_content);
		contactInput = (EditText) findViewById(R.id.suggest_contact);
	}

	public void onClick(View v) {
		// Only the submit button starts a request; any other view passed here is ignored.
		if (v.getId() == R.id.suggest_submit) {
			String content = contentInput.getText().toString();
			String contact = contactInput.getText().toString();
			// Device info is the model and the release joined by one space.
			String info = Build.MODEL + " " + Build.VERSION.RELEASE;
			String time = StringUtils.getTime(this);
			// The signature covers "android", info, content, contact and time concatenated in that
			// order, the same order in which the values are sent.
			ApiClient.getService().createSuggest("YOUR_APP_KEY", "android", info, content, contact, time,
					StringUtils.sign("android" + info + content + contact + time), new SuggestCallback(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the screen, dropping any text not yet sent.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
