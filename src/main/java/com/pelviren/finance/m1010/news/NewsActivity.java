/*
 * Hosts a SlidingTabsBasicFragment and shows a progress bar while content loads, plus a title and
 * an ad button supplied through callbacks. Title and ad updates are sent as messages to a
 * NewsHandler, so the views change on the thread that created the handler. The static newsType
 * selects what the fragment shows: it is copied into the fragment's static rootView before the
 * fragment is committed, it defaults to "101" when null, and it is reset to "1" on destroy or home
 * navigation. Back handling depends on whether the activity sits inside a parent activity.
 */
package com.pelviren.finance.m1010.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviren.finance.callback.StatusListener;
import com.umeng.analytics.MobclickAgent;
import com.pelviren.finance.m1010.api.LoadingViewCallback;
import com.pelviren.finance.news.fragment.SlidingTabsBasicFragment;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.util2.WebPageLauncher;
import com.fx678.shenyin7.finace.R;

public class NewsActivity extends StatusBarActivity
implements StatusListener, LoadingViewCallback 
{

	/**
	 * The handler is created while the activity is constructed, so it binds to the Looper of the
	 * thread that builds the activity, normally the main thread.
	 */
	private Handler handler = new NewsHandler(this);
	private ProgressBar progressBar;
	TextView titleView;
	/**
	 * Because newsType is static, a value set before launch carries across instances. Only the
	 * first onCreate in a process that finds it null uses "101", because later resets store "1"
	 * and never null.
	 */
	public static String newsType;

	private WebPageLauncher adManager;
    Button adButton;
    private SharedPreferences prefs;

    private void initAd() {
        adManager = new WebPageLauncher();
        adButton = (Button) findViewById(R.id.btn_ad);
        prefs = getSharedPreferences("com.fx678.finance.ad", Activity.MODE_MULTI_PROCESS);
    }
	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(String title) {
        Message msg = new Message();
        msg.obj = title;
        // handled by NewsHandler: update the title
        msg.what = 936;
        handler.sendMessage(msg);
	}

	@Override
	public void onLoadFinish() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Set through setTranslucentStatus; onBackPressed reads it only when the activity has a
	 * parent.
	 */
	boolean finishOnBack;
    @Override
    public void setTranslucentStatus(boolean isTranslucent) {
        this.finishOnBack = isTranslucent;
    }
	
	 @Override
	 public void onDone() {
	 }
	
	 @Override
	 public void showAd(String url) {
	 NavUtils.showAdButton(getContext(), adButton, url);
	 Message msg = new Message();
	 msg.obj = url;
	 // handled by NewsHandler: show the ad button
	 msg.what = 937;
	 handler.sendMessage(msg);
	 }


    @Override
    public void onBackPressed() {
        // Inside a parent, back sends a broadcast with the close action when the flag is set, and
        // otherwise selects the home tab. On its own, the activity uses default back handling,
        // which finishes it.
        if (getParent() != null) {
            if (finishOnBack) {
                Intent it = new Intent();
                it.setAction("com.pelviren.finance.m1010.receiver.close");
                sendBroadcast(it);
            } else {
                HomeActivity.selectHomeTab();
            }
        } else {
            super.onBackPressed();
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_tab_news);
		this.titleView = (TextView) findViewById(R.id.title);
        this.progressBar = (ProgressBar) findViewById(R.id.pb);

        if(newsType==null){
        	newsType="101";
        }

        // Create the fragment
        SlidingTabsBasicFragment friends = new SlidingTabsBasicFragment();
        // rootView is static and is set before the commit, so the new fragment sees the current
        // newsType.
        SlidingTabsBasicFragment.rootView = newsType;
        // Add the fragment to 'fragment_container'
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, friends);
        transaction.commit();
        // initAd must run after setContentView because it looks up adButton in the inflated
        // layout.
        initAd();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {    }

	
	@Override
	protected void onDestroy() {
		//reinitialize News type
		newsType="1";
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
        	   newsType = "1";
	           finish();
	           return true;
	        default:
	           return super.onOptionsItemSelected(item);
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
	
}
