/*
 * Shows one news list fragment inside fragment_container, chosen from the launching intent's
 * extras, with the "name" extra as the screen title. It reports resume and pause to MobclickAgent,
 * and the home button finishes the activity.
 */
package com.callaza.finance.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.news.fragment.NewsListFragment3;
import com.pelviren.finance.news.fragment.NewsListFragment;
import com.callaza.finance.news.fragment.NewsListFragment2;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

public class RssNewsA extends StatusBarActivity implements StatusListener{
	private String title;
	private String oid;
	public RssNewsA() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_tab_news);
		
		TextView tvTitle=(TextView) findViewById(R.id.title);
		String f_id=getIntent().getStringExtra("excode");
		
		title=getIntent().getStringExtra("name");
		
		tvTitle.setText(title);
		// Without "excode", a "cid" extra selects NewsListFragment2 and anything else selects
		// NewsListFragment keyed by "oid". With "excode", NewsListFragment3 is used.
		if (f_id==null) {
			if (getIntent().getStringExtra("cid")!=null) {
				FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				NewsListFragment2 f4_yb = new NewsListFragment2();
				// getExtras() is non-null here because cid was found; the fragment receives every
				// intent extra plus news_column.
				Bundle bd = getIntent().getExtras();
				bd.putString("news_column", "column_hq_news_yb");
				f4_yb.setArguments(bd);

				ft.replace(R.id.fragment_container, f4_yb);
				ft.commit();
			}

			else {
				oid=getIntent().getStringExtra("oid");
				// A new bundle is built, so only oid and a news_column of "0" reach this fragment
				// and other intent extras are dropped.
				Bundle bd=new Bundle();
				bd.putString("oid", oid);
				bd.putString("news_column", "0");
				FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				NewsListFragment f4_list = new NewsListFragment ();
				f4_list.setArguments(bd);
				ft.replace(R.id.fragment_container, f4_list);
				ft.commit();
			}
		}

		else {
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			NewsListFragment3 f4 = new NewsListFragment3();
			// getExtras() is non-null because excode was found; all extras plus news_column are
			// passed on.
			Bundle bd = getIntent().getExtras();
			bd.putString("news_column", "column_hq_news");
			f4.setArguments(bd);

			ft.replace(R.id.fragment_container, f4);
			ft.commit();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

	}
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The action bar's up button closes this screen, and other items go to the superclass.
		case android.R.id.home:
			finish();
			return true;
			default:
		
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Empty StatusListener callbacks, so load start and finish notifications change nothing here.
	 */
	@Override
	public void onLoadStart() {
		
	}
	@Override
	public void onLoadFinish() {
		
	}
	
	

}
