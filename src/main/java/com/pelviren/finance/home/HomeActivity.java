/*
 * Drives the home news screen: a list whose first rows hold banner and navigation layouts,
 * followed by news rows. Loading starts two background tasks, one for news and one for trade info,
 * and each calls onLoadFinished when it ends. The first completion that has news puts it into the
 * static newsItems list, which adapters and click listeners read by index. A handler steps the
 * banner every 8 seconds while the screen is resumed. Pull-to-refresh or a tap on the empty
 * placeholder reruns setup and loading, and button taps route through onClick to other screens and
 * web pages.
 */
package com.pelviren.finance.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.finance.a1003.ui.CurrencyConverterActivity;
import com.pelviren.finance.a1003.ui.GoldPriceActivity;
import com.pelviren.finance.a1006.alert.AlertListActivity;
import com.pelviren.finance.a1006.alert.PriceListActivity;
import com.pelviren.finance.a1006.alert.PriceListFbActivity;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.analyst.AnalystQaActivity;
import com.pelviren.finance.callback.ResultListener;
import com.pelviren.finance.home.model.NewsItem;
import com.pelviren.finance.home.model.NewsResult;
import com.pelviren.finance.home.model.TradeInfo;
import com.pelviren.finance.live.StockLiveActivity;
import com.pelviren.finance.login.LoginActivity;
import com.pelviren.finance.m1005.activity.FreshNewsActivity;
import com.pelviren.finance.m1010.news.OrderListActivity;
import com.callaza.finance.m1006.view.M1006FA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.AppInfo;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.util2.NewsLoader;
import com.bumptech.glide.Glide;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends StatusBarActivity implements SwipeRefreshLayout.OnRefreshListener, ResultListener {

	/**
	 * Title for the web page opened by btn_ssjp; onResult can replace it, as it can defaultUrl.
	 */
	private String currentTitle = "实时解盘";
 	ListView listView;
	/**
	 * Shared by listeners and adapters, which index into it directly; it is replaced whole when
	 * news arrives.
	 */
	static List<NewsItem> newsItems = new ArrayList<NewsItem>();
	private NewsListAdapter listAdapter;
	ImageView bannerImage;

	ViewPager bannerPager;
	private TextView bannerTitle;
	private RadioGroup bannerIndicator;
	private AdPagerAdapter pagerAdapter;
	BannerPagerAdapter bannerAdapter;

	NewsLoader newsLoader;
	HttpUtils adLoader;

	private ImageButton floatingButton;
	private Button homeButton;
	private SwipeRefreshLayout refreshLayout;
	NewsResult newsResult;
	TradeInfo tradeInfo;
	/**
	 * Layouts indexed by list view type 0 to 3, which NewsListAdapter inflates when the list has
	 * no view to reuse.
	 */
	int layoutIds[] = new int[] { R.layout.home_banner, R.layout.a1005_list_nav, R.layout.a1005_home_viewflipper, R.layout.m1010_newslistitems };
	ArrayList<View> bannerViews;
	private String bannerUrl = "";
	private String bannerText = "";
	private String defaultUrl = "http://adreg.example/web/M_AdReg.aspx?kind=appssjp";
	private SharedPreferences prefs;
	/**
	 * Set once the news load has put items on screen. Later task completions in the same refresh then
	 * skip the update.
	 */
	boolean dataLoaded;

	/**
	 * Counts home-button taps for showDebugInfo; it is never reset, so only the tenth tap shows
	 * the info.
	 */
	private int tapCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1005_home2015_a);
		// Order matters: the views must exist before adapters attach to the list, and loadData
		// uses the refresh layout found here.
		initViews();
		initAdapters();
		loadAdConfig();
		loadData();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
		listView = (ListView)findViewById(R.id.home_lv);
		floatingButton = (ImageButton)findViewById(R.id.home_list_floatingbtn);
		homeButton = (Button)findViewById(R.id.home_btn);
		homeButton.setOnClickListener(new ButtonClickListener(this));
		newsLoader = new NewsLoader();
		adLoader = new HttpUtils();
	}

	private void initAdapters() {
		pagerAdapter = new AdPagerAdapter(this, getSupportFragmentManager());
		listAdapter = new NewsListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * From Honeycomb on, the thread pool lets the news and trade tasks run in parallel instead of
	 * queuing on the serial executor.
	 */
	private <T extends AsyncTask> void executeTask(T task) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null, (Void[])null);
		else
			task.execute((Void[])null, (Void[])null);
	}

	private void loadData() {
		// Clears the flag and the old result so the next completion applies fresh data.
		dataLoaded = false;
		newsResult = null;
		if(HttpUtils.isNetworkAvailable(this)) {
			executeTask(new LoadTask(this, new NewsFetcher(this)));
			executeTask(new LoadTask(this, new TradeFetcher(this)));
		}else {
			// With no network no task runs, so the refresh spinner is stopped here.
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Runs on the main thread after each task. If the trade task ends first, newsResult is still
	 * null, the list refreshes only if old items remain, and dataLoaded stays false so the news
	 * task's later call still applies its items.
	 */
	final void onLoadFinished() {
		if(!dataLoaded) {
			if(newsResult != null) {
				newsItems = newsResult.items;
			}
			if(listAdapter != null && hasData()) {
				listAdapter.notifyDataSetChanged();
				dataLoaded = newsResult != null;
			}
			refreshLayout.setRefreshing(false);
		}
	}

 	final boolean hasData() {
		return newsItems != null && newsItems.size() > 0;
	}

	private void loadAdConfig() {
		// The banner title and URL are taken only when the stored key equals ADVERT_HOME_T1.
		prefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		if("ADVERT_HOME_T1".equals(prefs.getString("keyADVERT_HOME_T1", ""))) {
			bannerUrl = prefs.getString("urlADVERT_HOME_T1", "");
			bannerText = prefs.getString("titleADVERT_HOME_T1", "jsonkey");
		}
	}

	// 连续点击10次后显示调试信息
	final void showDebugInfo() {
		tapCount++;
		if(tapCount == 10) {
			AppInfo appInfo = new AppInfo();
			String appKey = AppInfo.getMetaString(getApplicationContext(), "UMENG_APPKEY");
			AppInfo.getMetaString(getApplicationContext(), "UMENG_MESSAGE_SECRET");
			int versionCode = appInfo.getVersionCode();
			String packageName = appInfo.getPackageName();
			String versionName = appInfo.getVersionName();
			Toast.makeText(getApplicationContext(),
					"包名：" + packageName + "\ntoken：" + ApiConfig.getToken("")
					+ "\ns：YOUR_SECRET\n版本号：" + versionName
					+ "\n升级版本号：" + versionName.replace(".", "") + "\n版本code：" + versionCode
					+ "\n平台：android\n友盟key：" + appKey + "\n", Toast.LENGTH_LONG).show();
		}
	}

	static final int FLAG_MESSAGE = 273;
	/**
	 * Created while the activity is constructed, so its messages run on that thread; both the
	 * banner loop and the image retry post here.
	 */
	final Handler handler = new BannerHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		handler.removeMessages(FLAG_MESSAGE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Removing first leaves one pending step message, so repeated resumes do not speed up the
		// rotation.
		handler.removeMessages(FLAG_MESSAGE);
		handler.sendEmptyMessageDelayed(FLAG_MESSAGE, 8000);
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
	public void onBackPressed() {
		// Back presses go to the parent activity that hosts this screen.
		getParent().onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_zhibo:
				NavUtils.startActivityWithEvent(this, "STOCK", StockLiveActivity.class);
				break;
			case R.id.btn_calendar:
				com.pelviren.finance.ui.HomeActivity.selectMarketTab();
				break;
			case R.id.btn_ybk:
				// The static source flag is set before the activity starts, so it is in place when
				// the screen opens.
				PriceListActivity.sourceFlag = "flag_yb";
				NavUtils.startActivityWithEvent(this, "WEN", PriceListActivity.class);
				break;
			case R.id.btn_dazong://免费开户
				NavUtils.openWebPage(this, "免费开户", "http://broker.example/app/app1.htm");
				break;
			case R.id.btn_trade:
				PriceListFbActivity.sourceFlag = "hq";
				NavUtils.startActivityWithEvent(this, "GUZHI", PriceListFbActivity.class);
				break;
			case R.id.btn_ssjp:
				NavUtils.openWebPageWithEvent(this, "ADVERT_HOME_G9", currentTitle, defaultUrl);
				break;
			case R.id.btn_24h:
				NavUtils.startActivityWithEvent(this, "LIVE", FreshNewsActivity.class);
				break;
			case R.id.btn_magzine://研究报告
				NavUtils.startActivityWithEvent(this, "PAPER", OrderListActivity.class);
				break;
			case R.id.btn_dayi:
				NavUtils.startActivityWithEvent(this, "ANSWER", AnalystQaActivity.class);
				break;
			case R.id.btn_gold://金银行情
				NavUtils.startActivityWithEvent(this, "GOLD_PRICE", GoldPriceActivity.class);
				break;
			case R.id.btn_tools:
				NavUtils.startActivityWithEvent(this, "TOOL", CurrencyConverterActivity.class);
				break;
			case R.id.btn_forum://论坛
				NavUtils.openUrlWithEvent(this, "TOOL_FORUM", "http://my.finance.example/");
				break;
			case R.id.btn_m1006: // 财经日历
				NavUtils.startActivity(this, M1006FA.class);
				break;
			case R.id.btn_pricealert: // 价格提醒
				NavUtils.startActivityWithEvent(this, "EARLY", AlertListActivity.class);
				break;
			case R.id.btn_analyst://分析师说
				NavUtils.openWebPageWithEvent(this, "GOLD_ANALYST", getResources().getString(R.string.home_btn_analyst), "http://t.finance.example/index/livetrade/mobile/analyst_list.html");
				break;
			case R.id.btn_kgame:
				// Only a logged-out user is sent to the login screen; for a logged-in user this
				// tap does nothing here.
				if (!LoginPrefs.isLoggedIn(this)) {
					NavUtils.startActivity(this, LoginActivity.class);
				}
				break;
			case R.id.btn_usd:
				if (!LoginPrefs.isLoggedIn(this)) {
					NavUtils.startActivity(this, LoginActivity.class);
				}
				break;
			case R.id.btn_weipan:
				NavUtils.openUrlWithEvent(getContext(), "WEIPAN", "http://weipan.example:8092/index.html");
				break;
			case R.id.list_item_newsclick:// 无数据时重新加载
				// This id belongs to the no-data placeholder row; the tap reruns full setup and
				// loading, then restarts the banner timer.
				if(!hasData()) {
					initViews();
					initAdapters();
					loadAdConfig();
					loadData();
					handler.removeMessages(FLAG_MESSAGE);
					handler.sendEmptyMessageDelayed(FLAG_MESSAGE, 8000);
				}
				break;
			case R.id.launch_wx_btn:// 广告图片
				SharedPreferences sp = getSharedPreferences("Banner_img", Context.MODE_MULTI_PROCESS);
				// Link and title come from the same preferences file whose image URL BannerHandler
				// loads.
				String adUrl = sp.getString("banner_url", "http://broker.example/ad/ad31.htm");
				String adTitle = sp.getString("banner_title", "");
				NavUtils.openWebPage(this, adTitle, adUrl);
				break;
		}
	}

	@Override
	public void onRefresh() {
		// With an empty list, views and adapters are rebuilt before loading; with data shown, only
		// the data reloads.
		if(!hasData()) {
			initViews();
			initAdapters();
			loadAdConfig();
		}
		loadData();
		handler.removeMessages(FLAG_MESSAGE);
		handler.sendEmptyMessageDelayed(FLAG_MESSAGE, 8000);
	}

	@Override
	public void onResult(String title, String url) {
		// A null argument keeps the current value, so a result may change only the title or only
		// the URL.
		if(url != null) {
			this.defaultUrl = url;
		}
		if(title != null) {
			this.currentTitle = title;
		}
	}

	/**
	 * Rebuilds three banner images from news items 0 to 2 and resets the title and indicator to
	 * the first one; does nothing while bannerPager is null.
	 */
	public synchronized void refreshBanner() {
		if(bannerPager != null) {
			bannerPager.removeAllViews();
			bannerViews = new ArrayList<View>();
			for(int i=0; i < 3; i++) {
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				// Title and indicator are set once, for image 0, which is the page a new adapter
				// shows first.
				if(i == 0 && bannerTitle != null) {
					bannerTitle.setText(newsItems.get(i).title);
					if (bannerIndicator != null) {
						RadioButton indicator = (RadioButton) bannerIndicator.getChildAt(0);
						indicator.setChecked(true);
					}
				}
				Glide.with(this).load(newsItems.get(i).imageUrl).placeholder(R.drawable.news_subscribe_item_bg_delete).into(img);
				bannerViews.add(img);
			}
			bannerAdapter = new BannerPagerAdapter(this, bannerViews);
			bannerPager.setAdapter(bannerAdapter);
		}
	}
}
