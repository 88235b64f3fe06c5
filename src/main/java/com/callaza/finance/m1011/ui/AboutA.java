/*
 * Shows the app name followed by the installed version name, closes on the home button, and
 * reports pause and resume to the analytics agent.
 */
package com.callaza.finance.m1011.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;

/**
 * 关于我们：应用名和版本号
 */
public class AboutA extends StatusBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1011_about);
		try {
			// The version is read from the package manager for this app's own package at run time.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume report below.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
