/*
 * Shows the static help layout, closes when the home button is pressed, and reports pause and
 * resume to the analytics agent.
 */
package com.callaza.finance.m1011.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;

/**
 * 联系我们
 */
public class HelpA extends StatusBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1011_help);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button finishes this screen rather than navigating to a parent.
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
