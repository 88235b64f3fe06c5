/*
 * Favorites screen with three tabs, each backed by an entry in collectionData that holds an oid
 * and a display name. onCreate builds that data, measures the tab indicator, shows the first tab's
 * FavoriteNewsFragment and attaches CollectTabListener. That listener changes currentTab and calls
 * showFragment on later tab changes. Analytics sessions are paused and resumed along with the
 * activity.
 */
package com.callaza.finance.news.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.pelviren.finance.ui.StatusBarActivity;
import com.callaza.finance.news.fragment.FavoriteNewsFragment;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ShouCangA extends StatusBarActivity {
	// 我的收藏
	int indicatorOffset = 0;
	int tabWidth;
	/**
	 * Index of the checked tab, 0 to 2, read and written by CollectTabListener.
	 */
	int currentTab = 0;
	private ArrayList<HashMap<String,String>> collectionData;
	
	/**
	 * 显示fragment
	 * @param index
	 */
	void showFragment(int index) {
		FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
		FavoriteNewsFragment fragment = new FavoriteNewsFragment();
		
		Bundle bundle = new Bundle();
		// index must be 0, 1 or 2, matching the three entries loadData creates; the fragment
		// receives only that entry's oid.
		bundle.putString("oid",collectionData.get(index).get("oid"));
		fragment.setArguments(bundle);
		
		// replace removes the previous tab's fragment, so the container holds one favorites list
		// at a time.
		trans.replace(R.id.fragment_container, fragment);
		trans.commit();
	}
	
	/**
	 * 获取显示宽度
	 */
	private void initIndicator() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int drawableWidth = dm.widthPixels;
		// On a 1080-pixel-wide display each tab is 360 pixels wide.
		tabWidth = drawableWidth / 3;

		indicatorOffset = ((drawableWidth / 3) - tabWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
	}
	
	/**
	 * 
	*<p>Title: loadData</p>                
	*<p>Description: 初始化收藏Tab数据</p>                
	*/ 
	public synchronized void loadData(){
		collectionData = new ArrayList<>();
		HashMap<String,String> hashMap_news = new HashMap<String,String>();
		hashMap_news.put("oid","1");
		hashMap_news.put("name","星讯新闻");
		collectionData.add(hashMap_news);
		
		HashMap<String,String> hashMap_otcbeta = new HashMap<String,String>();
		hashMap_otcbeta.put("oid","101");
		hashMap_otcbeta.put("name","行业动态");
		collectionData.add(hashMap_otcbeta);
		
		HashMap<String,String> hashMap_paper = new HashMap<String,String>();
		hashMap_paper.put("oid","news_column_magzine");
		hashMap_paper.put("name","报刊杂志");
		collectionData.add(hashMap_paper);
	}
	
	public void initViews(){
		RadioGroup rg = (RadioGroup)this.findViewById(R.id.rg);
		// The indicator must be measured before CollectTabListener is built, because its
		// constructor reads indicatorOffset and tabWidth only once.
		initIndicator();
		
		this.showFragment(0);
		
		rg.setOnCheckedChangeListener(new CollectTabListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.m1010_shoucang_fa);
		// loadData must run before initViews, since initViews shows tab 0 by reading
		// collectionData.
		this.loadData();
		this.initViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home: {
				this.finish();
				
				return true;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
