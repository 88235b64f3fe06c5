/*
 * Shows one news article passed as a serialized NewsModel under "news_model", rendering it in a
 * NewsDetailFragment whose arguments copy the model's fields plus oid and pid. onCreate copies ids
 * and the column from the model, adds the fragment, creates a ChannelDataManager, sets up an ad
 * banner from shared ad preferences keyed by the column, and restores the text-size choice from
 * LoginPrefs. A text settings sheet is toggled from the options menu, animated on newer APIs. Each
 * menu preparation posts the Menu to detailHandler after 100 ms instead of updating items at once.
 */
package com.callaza.finance.news.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.callaza.finance.MyApplication;
import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.update.AdHelper;
import com.callaza.finance.update.AppSetup;
import com.callaza.finance.m1010.data.NewsModel;
import com.callaza.finance.news.fragment.NewsDetailFragment;
import com.callaza.finance.m1010.manager.ChannelDataManager;
import com.callaza.finance.m1010.service.StringListener;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsDetailViewA extends BaseActivity implements StringListener
{
	private ChannelDataManager newsLoader;
	private NewsModel newsModel;

	final Handler detailHandler=new NewsDetailHandler(this);
	String oid, pid, newsId;
	
	/**
	 * Needs newsModel, oid and pid already set; onCreate assigns them before calling. The fragment
	 * replaces whatever is in fragment_container.
	 */
	final void showDetailFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		NewsDetailFragment detailFragment = new NewsDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putString("news_id", newsModel.getNews_id());
		bundle.putString("news_title", newsModel.getNews_title());
		bundle.putString("news_time", newsModel.getNews_time());
		bundle.putString("news_image", newsModel.getNews_image());
		bundle.putString("news_column", newsModel.getNews_column());
		bundle.putString("oid", oid);
		bundle.putString("pid", pid);
		detailFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.fragment_container, detailFragment);
		fragmentTransaction.commit();
	}
	
	String adTitle,adUrl;
	private MenuItem keepMenuItem;
	private String columnName;

	/**
	 * Needs newsLoader to exist, and does nothing more when newsId is null, so a model without an
	 * id never touches the checked state.
	 */
	private void updateKeepMenu(Menu menu)
	{
		keepMenuItem=menu.findItem(R.id.menu_keep_news);
		ArrayList<String>keptIds =newsLoader.getKeptColumns();
		MyApplication.logger.log("magzine nid->"+newsId);
		if(newsId!=null)
		setKeepChecked(keepMenuItem,keptIds.contains(newsId));
	}
	
	private void setKeepChecked(MenuItem item, boolean checked)
	{
	}
	
	
	private String keptColumn = null;
	
	/**
	 * The banner stays hidden unless the prefs hold the matching marker: for column "gold",
	 * "keyADVERT_gold_DETAIL" must equal "ADVERT_gold_DETAIL". URL, image and title are then read
	 * with the same suffix. adPlace must be set first, or the keys contain "null".
	 */
	private void initAd()
	{
	  openAdButton=(Button)findViewById(R.id.openAD);
      openAdButton.setOnClickListener(new NewsDetailAdClickListener(this));
      adLayout=(RelativeLayout)findViewById(R.id.ad_layout);
	  adWebView=(WebView)findViewById(R.id.ad_wv);
	  adPrefs=getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
	  adLayout.setVisibility(View.GONE);
	  adTitle="";
	  if(("ADVERT_"+adPlace+"_DETAIL").equals(adPrefs.getString("keyADVERT_"+adPlace+"_DETAIL", ""))&&
				!"NEWS_SHOU_CANG".equals(keptColumn))
	  {
		    adLayout.setVisibility(View.VISIBLE);
		    adUrl = adPrefs.getString("urlADVERT_"+adPlace+"_DETAIL", "");
			adImageUrl = adPrefs.getString("image_urlADVERT_"+adPlace+"_DETAIL", "");
			adTitle=adPrefs.getString("titleADVERT_"+adPlace+"_DETAIL", "广告位");
			// Any exception from WebView setup or loading is printed and swallowed, and the layout
			// stays visible.
			try
			{ 
				adWebView.getSettings().setJavaScriptEnabled(true);
				adWebView.getSettings().setSupportZoom(true);
				adWebView.getSettings().setBuiltInZoomControls(true);
				adWebView.loadUrl(adImageUrl);
			}catch(Exception e)
			{
					e.printStackTrace();
			}
		}
	}
	
	/**
	 * adUrl and adImageUrl stay null when the ad condition fails, because they are assigned only
	 * inside it.
	 */
	private String adImageUrl;
	private Button openAdButton;
	private RelativeLayout adLayout;
	private WebView adWebView;
	private SharedPreferences adPrefs;

	int textSize;
	private String adPlace;

	// 文字设置面板的滑入/滑出动画
	public void animateSettingSheet(View layoutView, Boolean out)
	{
		ObjectAnimator oa=ObjectAnimator
		.ofFloat(layoutView, "translationY", out ? 0 : layoutView.getHeight(), out ? layoutView.getHeight() : 0).setDuration(300);
		
		if(!out)
		{
			layoutView.setVisibility(View.VISIBLE);
		}
		oa.start();
		oa.addListener(new NewsDetailAnimListener(this,layoutView));
	}
	
	@Override
	public void onResult(String filter1)
	{
		columnName=filter1;
	}
	
	boolean settingSheetShown;
	private RelativeLayout settingSheet;
	private RadioGroup textSizeGroup;


	/**
	 * An empty title becomes a single space before openAd; adUrl is null if the ad was never
	 * configured.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.openAD:
			if(
				"".equals(adTitle))
			adTitle=" ";
			new AdHelper().openAd(this,adUrl,adTitle);
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle arg0)
	{
		// Window features must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.m1010_news_detail);
		
		AppSetup.setup(this);
		// A missing extra makes newsModel null and the next line throws.
		newsModel=(NewsModel)getIntent().getSerializableExtra("news_model");
		oid=newsModel.getOid();
		newsId=newsModel.getNews_id();
		pid=newsModel.getPid();
		// The news column names the ad slot that initAd reads.
		adPlace=newsModel.getNews_column();
		
		showDetailFragment();
		newsLoader=new ChannelDataManager(this,"news_column_magzine");
		
		initAd();
			
		settingSheet=(RelativeLayout)findViewById(R.id.webview_setting_sheet);

	    textSizeGroup=(RadioGroup)findViewById(R.id.webviewsetting_textsize_rg);
	    // A value of -1 or lower means no stored choice; otherwise it indexes the radio children,
	    // so 2 checks the third button.
	    textSize=LoginPrefs.getWebViewTextSize(this);
	    if(textSize>-1)
	    {
	    	((RadioButton)textSizeGroup.getChildAt(textSize)).setChecked(true);
		}
	    textSizeGroup.setOnCheckedChangeListener(new NewsDetailTextSizeListener(this));  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.m1010_detail_vp, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = false;
		switch(item.getItemId())
		{

			case android.R.id.home:
				finish();
				retValue = true;
				break;
			case R.id.menu_webview_setting:
				// settingSheetShown is passed as out, so a shown sheet slides away. Only the
				// pre-API-11 branch flips the flag here, because ObjectAnimator needs API 11.
				if(settingSheet!=null)
				{
					if(Build.VERSION.SDK_INT>10)
					{
						 animateSettingSheet(settingSheet, settingSheetShown);
					}else
					{
						settingSheet.setVisibility(settingSheetShown?View.INVISIBLE:View.VISIBLE);
						settingSheetShown =!settingSheetShown;
					}
				}
				retValue = true;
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
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Holds the menu for 100 ms so the handler updates it after preparation returns.
		Message updateKepMenuMessage=detailHandler.obtainMessage();
		updateKepMenuMessage.obj=menu;
		updateKepMenuMessage.what=935;
		detailHandler.sendMessageDelayed(updateKepMenuMessage,100);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Turns off ad JavaScript while the screen is not visible.
		if(adWebView!=null)
		{
			adWebView.getSettings().setJavaScriptEnabled(false);
		}
	}
}
