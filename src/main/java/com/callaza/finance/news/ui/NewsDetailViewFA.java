/*
 * Pages through several news articles whose fields arrive as parallel string-list extras, starting
 * at the "news_position" index in a ViewPager. onCreate reads the lists, takes the first column as
 * the column for the whole screen, builds the ChannelDataManager and pager, then sets up the ad
 * banner and text-size controls. markRead records viewed ids in a comma-joined preference string.
 * When launched from "xg_push", leaving by back or home first starts MainA if it is not already on
 * top.
 */
package com.callaza.finance.news.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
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

import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.main.ui.MainA;
import com.callaza.finance.update.AppSetup;
import com.callaza.finance.update.QuoteParser;
import com.callaza.finance.m1010.data.NewsModel;
import com.callaza.finance.m1010.manager.ChannelDataManager;
import com.callaza.finance.m1010.service.StringListener;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsDetailViewFA extends BaseActivity implements StringListener
{
    NewsModel newsModel;
	/**
	 * Holds the "come4" extra; "xg_push" triggers the MainA relaunch on leaving.
	 */
	String comeFrom;
	NewsPagerAdapter pagerAdapter;
    String oid,pid;
	private ChannelDataManager newsLoader;
	private SharedPreferences readPrefs;
	
	String adTitle,adUrl;
	private String columnName;
	
	private String keptColumn = null;
	
	/**
	 * Without a column nothing besides the layout is looked up, so adWebView stays null, which
	 * onStop guards against. Otherwise it uses the same marker check as the single-article screen,
	 * keyed by column.
	 */
	private void initAd()
	{
		adLayout=(RelativeLayout)findViewById(R.id.ad_layout);
	    adLayout.setVisibility(View.GONE); 
	    if(column!=null)
	    {
	    	openAdButton=(Button)findViewById(R.id.openAD);
	    	openAdButton.setOnClickListener(new NewsDetailFAAdClickListener(this));
	    	adWebView=(WebView)findViewById(R.id.ad_wv);
		    adPrefs=getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);		
		    adTitle="";
		    if(("ADVERT_"+column+"_DETAIL").equals(adPrefs.getString("keyADVERT_"+column+"_DETAIL", ""))
		    	   &&!"NEWS_SHOU_CANG".equals(keptColumn))
		    {
			    adLayout.setVisibility(View.VISIBLE);  
			    adUrl=adPrefs.getString("urlADVERT_"+column+"_DETAIL", "");
			    adImageUrl=adPrefs.getString("image_urlADVERT_"+column+"_DETAIL", "");
			    adTitle=adPrefs.getString("titleADVERT_"+column+"_DETAIL", "广告位");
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
	}
	private String adImageUrl;
	private Button openAdButton;
	private RelativeLayout adLayout;
	private WebView adWebView;
	private SharedPreferences adPrefs;
	
	
	ViewPager pager;
	String position;
	
	/**
	 * Parallel lists: the same index describes one article across ids, titles, times, images and
	 * columns.
	 */
	ArrayList<String>ids;
	ArrayList<String>titles;
	ArrayList<String>times;
	ArrayList<String>images;
	ArrayList<String>columns;
	private String column;
	
	final Handler handler=new NewsDetailFAHandler(this);
	private void initPager()
	{
	    // readPrefs is first assigned here, so markRead before initPager would fail. position must
	    // be numeric, since a null or non-numeric value makes parseInt throw.
	    readPrefs=getSharedPreferences("prefs_read_news",Context.MODE_MULTI_PROCESS);
		pagerAdapter=new NewsPagerAdapter(this,getSupportFragmentManager());
		pager=(ViewPager)findViewById(R.id.keepvPager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(Integer.parseInt(position));
		pager.setOnPageChangeListener(new NewsDetailFAPageListener(this));
		// 只有一条新闻时直接构造当前新闻
		if(ids!=null&&ids.size()==1)
		{
			newsModel=new NewsModel();
			newsModel.setOid(oid);
			newsModel.setPid(pid);
			newsModel.setNews_id(ids.get(0));
			newsModel.setNews_title(titles.get(0));
			newsModel.setNews_time(times.get(0));
		    newsModel.setNews_image(images.get(0));
		    newsModel.setNews_column(columns.get(0));
		}
	}

	final void onPagerReady()
	{
	}
	
	int textSize;
	private RadioGroup textSizeGroup;
	boolean settingSheetShown;
	private RelativeLayout settingSheet;

	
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
		oa.addListener(new NewsDetailFAAnimListener(this,layoutView));
		}
	
	@Override
	public void onResult(String filter1)
	{
		columnName=filter1;
	}
	
	
	/**
	 * Does nothing if titles is null or empty. Stored ",12,34" plus "," contains ",34,", so 34 is
	 * skipped, while 3 makes ",3," miss and ",3" is appended. The commas on both sides keep 3 from
	 * matching inside 34.
	 */
	public void markRead(String newsId)
	{
		if(titles!=null&&titles.size()>0)
		{
		   String ids=readPrefs.getString("read_news_id", "");
		   if(!(ids+",").contains(","+newsId+","))
		   {
			 ids +=","+newsId;
			 Editor editor=readPrefs.edit();
			 editor.putString("read_news_id", ids).commit();
		   }
		 }
	}
	
	
	@Override
	public void onBackPressed()
	{
		// After a push, going back without MainA underneath would leave the app, so MainA is
		// started first.
		if(comeFrom != null&& comeFrom.equals("xg_push"))
		{
			if (!QuoteParser.isTopActivity(getHostContext(), "MainA"))
			{
			  startActivity(new Intent(getHostContext(),MainA.class));
			}
		}
		finish();
		super.onBackPressed();
	}
	
	public void onClick(View v)
	{
		v.getId();
	}

	@Override
	public void onCreate(Bundle arg0)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(R.layout.m1010_vp_main);
		AppSetup.setup(this);
		
         ids=this.getIntent().getStringArrayListExtra("newsData_ids");
         titles=this.getIntent().getStringArrayListExtra("newsData_titles");
         times=this.getIntent().getStringArrayListExtra("newsData_times");
         images=this.getIntent().getStringArrayListExtra("newsData_images");
         columns=this.getIntent().getStringArrayListExtra("newsData_columns");
         // The first article's column stands for all pages, and a missing or empty list throws
         // here.
         column=columns.get(0);
         position=this.getIntent().getStringExtra("news_position");
         comeFrom = this.getIntent().getStringExtra("come4");
         oid=this.getIntent().getStringExtra("oid");
         pid=this.getIntent().getStringExtra("pid");
         keptColumn=this.getIntent().getStringExtra("news_keeped_columns");
         // Magazine data is loaded by column name, while every other column is loaded by oid.
         if(column!=null&&column.equals("news_column_magzine"))
         {
        	 newsLoader=new ChannelDataManager(this,column);
         }else
         {
        	 newsLoader=new ChannelDataManager(this,oid);
         }
         initPager();
 
         initAd();
         settingSheet=(RelativeLayout)findViewById(R.id.webview_setting_sheet);
	     textSizeGroup=(RadioGroup)findViewById(R.id.webviewsetting_textsize_rg);
	     textSize=LoginPrefs.getWebViewTextSize(this);
	     // Values above -1 index the radio children, so 0 checks the first size.
	     if(textSize>-1)
	     {
	    	((RadioButton)textSizeGroup.getChildAt(textSize)).setChecked(true);
	     }
   	     textSizeGroup.setOnCheckedChangeListener(new NewsDetailFATextSizeListener(this));     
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

			    // Home mirrors onBackPressed so push launches return to MainA either way.
			    if(comeFrom != null&& comeFrom.equals("xg_push"))
		    	{
			    	if (!QuoteParser.isTopActivity(getHostContext(), "MainA"))
			    	{
					  startActivity(new Intent(getHostContext(),MainA.class));
		    		}
			    }
				finish();
				retValue = true;
				break;

			case R.id.menu_webview_setting:
				if(settingSheet!=null)
				{
					// Same toggle as the single-article screen: the animated path needs API 11,
					// and only the fallback flips settingSheetShown here.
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
		// adWebView is null when there was no column, because initAd skipped its lookup.
		if(adWebView!=null)
		{
			adWebView.getSettings().setJavaScriptEnabled(false);
		}
	}
}
