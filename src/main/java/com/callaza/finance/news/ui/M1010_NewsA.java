/*
 * Hosts one news column as a sliding-tabs fragment chosen by the static newsColumnId, and
 * implements the loading and ad callbacks that drive its progress bar and ad button. onCreate
 * resolves the column id, hands it to SlidingTabsBasicFragment.channelType before committing the
 * fragment, then looks up the ad views. Ad callbacks pass the ad type to a handler as a Message
 * instead of acting on it directly. Back handling depends on whether the activity is embedded in a
 * parent and on the flag set through setTranslucentStatus.
 */
package com.callaza.finance.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.main.ui.MainA;
import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.update.AdHelper;
import com.callaza.finance.news.fragment.SlidingTabsBasicFragment;
import com.callaza.finance.m1010.service.ExtendedResultListener;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 资讯模块 栏目页
 */
public class M1010_NewsA extends BaseActivity   implements LoadDataListener,ExtendedResultListener{

	TextView titleView;
	/**
	 * Static, so callers set it before launching; null becomes "101" in onCreate, while onDestroy
	 * and the home button reset it to "1", so a later launch that sets nothing opens column "1",
	 * not "101".
	 */
	public static String newsColumnId;
	private ProgressBar progressBar;
	private AdHelper adHelper;
	Button adButton;
	
	
	private SharedPreferences adPrefs;
	
	/**
	 * Uses findViewById, so it must run after setContentView; onCreate calls it last.
	 */
	private void initAdViews()
	{
		adHelper=new AdHelper();
        adButton=(Button)findViewById(R.id.btn_ad);
		// The ad preferences are opened in multi-process mode so that values written by another
		// process are read.
		adPrefs=getSharedPreferences("com.fx678.finance.ad",Context.MODE_MULTI_PROCESS);
	}
	
	@Override
	public void onComplete()
	{
		
	}

	@Override
	public void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void hideProgress()
	{
		progressBar.setVisibility(View.GONE);
	}
	
	
	@Override
	public void notifyAdReady(String type)
	{
		// The ad type rides in obj, and the work is deferred to the handler.
		Message oMsg=new Message();
		oMsg.obj=type;
		oMsg.what = 936;
		handler.sendMessage(oMsg);
	}

	/**
	 * Set only through setTranslucentStatus; it picks which back path onBackPressed takes when a
	 * parent exists.
	 */
	boolean closeByBroadcast;
	
	@Override
	public void setTranslucentStatus(boolean closeByBroadcast)
	{
		this.closeByBroadcast=closeByBroadcast;
	}
	
	
	 @Override
	 public void showAdImage(String type)
	 {
		 // The button is bound before the message is posted, so the handler runs after binding.
		 ActivityNavigator.bindAdButton(getHostContext(), adButton, type);
		 Message oMsg=new Message();
		 oMsg.obj=type;
		 oMsg.what = 937;
		 handler.sendMessage(oMsg);
	 }

	 @Override
	 public void onBackPressed()
	 {
		 // A non-null parent means this activity runs embedded in another; it then never finishes
		 // itself, but either broadcasts the close action or switches the main screen to its home
		 // tab.
		 if(getParent()!=null)
         {
		  //tab click 
       	  if(closeByBroadcast)
       	  {
       		Intent intent = new Intent();
			intent.setAction("com.callaza.finance.m1010.receiver.close");
			sendBroadcast(intent);
       	  }else
       	  {
       	    MainA.selectHomeTab();
       	  }
         }else
		 super.onBackPressed();
	 }
	
	 
	
	/**
	 * Created at construction, so it already exists before any callback in onCreate can post to
	 * it.
	 */
	private Handler handler =new NewsListHandler(this);

	 @Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_tab_news);
	    
	    titleView=(TextView)findViewById(R.id.title);
		progressBar=(ProgressBar)findViewById(R.id.pb);
		// Only null gets the default; the "1" left by onDestroy is kept as a real id.
		if(newsColumnId==null)
		{
			newsColumnId="101";
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		SlidingTabsBasicFragment fragment = new SlidingTabsBasicFragment();
		// Passed through a static field, not arguments, and set before commit so the column is in
		// place when the transaction runs.
		SlidingTabsBasicFragment.channelType = newsColumnId;
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();

		initAdViews();
	 }

	 /**
	  * Writes nothing and skips super, so the fragment state is not saved; a recreated activity
	  * builds a fresh fragment in onCreate.
	  */
	 @Override
	 protected void onSaveInstanceState(Bundle outState)
	 {
		 // 不保存实例状态
	 }

	 @Override
	 protected void onDestroy()
	 {
	    newsColumnId="1";
		super.onDestroy();

	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
		boolean retValue = false;
		switch(item.getItemId())
		{
			case android.R.id.home:
				// Resets the shared column id before finishing, same as onDestroy.
				newsColumnId="1";
				finish();
				retValue= true;
				break;
            
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	 }

	 @Override
	 public void onPause() 
	 {
		 super.onPause();
		 // Umeng session tracking needs onPause and onResume to be paired.
		 MobclickAgent.onPause(this);
		
	 }

	 @Override
	 public void onResume() {
		 super.onResume();
		 MobclickAgent.onResume(this);
	 }
}
