/*
 * Hosts a NewsFragment under a fixed "订阅中心" title and reports pause and resume to the Umeng
 * analytics agent. The StatusListener load callbacks take no action here.
 */
package com.pelviren.finance.m1010.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.news.fragment.NewsFragment;
import com.pelviren.finance.ui.StatusBarActivity;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

public class SubscriptionCenterActivity extends StatusBarActivity implements
		StatusListener {

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadFinish() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_tab_news);
		((TextView) findViewById(R.id.title)).setText("订阅中心");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		NewsFragment newsFragment=new NewsFragment();
		// replace removes any fragment already in the container, such as one restored after
		// re-creation, so only this NewsFragment is shown.
		ft.replace(R.id.fragment_container, newsFragment);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result=true;
			break;
		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and resume calls are paired so the analytics agent can count the time spent on
		// this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
