/*
 * Drives the home tab: it fetches advert settings and list data, fills a list and a three-page
 * banner, and routes taps on navigation buttons to other screens. onCreate creates the request
 * queue and the Banner_img prefs before fetchAdvert, because AdResponseListener writes into those
 * prefs. It then wires views, adapters and the list click listener before fetchData starts two
 * LoadTasks. MainHandler rotates the banner on message 273 every 8000 ms; onResume re-arms it and
 * onPause cancels it. The static items list is shared with ItemClickListener and refreshBanner,
 * and applyData replaces it with homeData's items.
 */
package com.callaza.finance.home.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.r;
import com.callaza.finance.a0000.listener.OnADListener;
import com.callaza.finance.main.ui.AdRequest;
import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.main.ui.MainA;
import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.update.AdParser;
import com.callaza.finance.update.HttpFetcher;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a0000.util.UmengInfo;
import com.callaza.finance.a1003.ui.A1003ListA;
import com.callaza.finance.a1003.ui.GoldShopListA;
import com.callaza.finance.a1005.model.AdItem;
import com.callaza.finance.a1005.model.HomeData;
import com.callaza.finance.a1005.model.ListItem;
import com.callaza.finance.a1006.data.ApiConfig;
import com.callaza.finance.alert.ui.MessageBoxA;
import com.callaza.finance.alert.ui.Tab_PriceListA;
import com.callaza.finance.alert.ui.Tab_PriceListB;
import com.callaza.finance.a1007.ui.A1007Analyst_QA_A;
import com.callaza.finance.m1005.ui.FreshNewsFA;
import com.callaza.finance.m1006.view.M1006FA;
import com.callaza.finance.news.ui.RssOrderedListA;
import com.callaza.finance.account.ui.MXXXXLoginA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.bumptech.glide.Glide;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.List;

public class Tab_Home2015A extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		OnADListener {
	HttpFetcher adHelper;
	AdParser apiHelper;

	boolean dataLoaded;

	private int tapCount;
	private HomeListAdapter listAdapter;
	private HomePagerAdapter pagerAdapter;
	HomeData homeData;
	AdItem adItem;
	/**
	 * Static, so it is shared across instances and read by index from ItemClickListener; applyData
	 * swaps in homeData.items.
	 */
	static List<ListItem> items = new ArrayList<ListItem>();

	/**
	 * Title sent with advertUrl when btn_ssjp is tapped; onAdvertChanged can replace it.
	 */
	private String defaultTitle="实时解盘";
	int[] layoutIds = { R.layout.home_banner, R.layout.a1005_list_nav,
			R.layout.a1005_home_viewflipper, R.layout.m1010_newslistitems };

	// views
	private TextView titleView;
	ViewPager bannerPager;
	private RadioGroup radioGroup;
	ListView listView;
	private ImageButton floatButton;
	private SwipeRefreshLayout refreshLayout;
	private Button button;
	SharedPreferences prefs;
	private SharedPreferences adPrefs;
	private String advertKey = "";
	private String advertTitle = "";
	/**
	 * Target of btn_ssjp until onAdvertChanged supplies a non-null URL.
	 */
	private String advertUrl = "http://www.adreg.example/web/M_AdReg.aspx?kind=htcjappssjp";

	/**
	 * From Honeycomb on, the task runs on the shared thread pool, so the two LoadTasks from
	 * fetchData can run side by side; older platforms fall back to execute.
	 */
	private <T extends AsyncTask> void executeTask(T task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
		} else {
			task.execute(null, null);
		}
	}

	/**
	 * Must run before setupList, which uses listView, and before fetchData, which uses
	 * refreshLayout. Each call also creates new helper instances.
	 */
	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(
				R.color.primary2));
		listView = (ListView) findViewById(R.id.home_lv);
		floatButton = (ImageButton) findViewById(R.id.home_list_floatingbtn);
		button = (Button) findViewById(R.id.home_btn);
		button.setOnClickListener(new ButtonClickListener(this));
		apiHelper = new AdParser();
		adHelper = new HttpFetcher();
	}

	private void setupList() {
		pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
		listAdapter = new HomeListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * The version name loses its dots, so "2.3.1" becomes "231", and the version stays "101" if
	 * the package lookup throws. The key is TimeUtil.sign over platform, version and time
	 * concatenated, for example "android231" followed by the timestamp. requestQueue must already
	 * exist, which onCreate ensures by creating it first.
	 */
	private void fetchAdvert() {
		String version = "101";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;// 获取版本号
			version = version.replace(".", "");
		} catch (Exception ex) {
		}
		final String platform = "android";
		String time = TimeUtil.getTimestamp(this);
		String url = "http://data.financeapp.example/advert/app_advert.php?s=YOUR_APP_SECRET&platform="
				+ platform + "&version=" + version + "&time=" + time + "&key="
				+ TimeUtil.sign(platform + version + time);
		AdRequest adRequest = new AdRequest(url,
				new AdResponseListener(this), new AdErrorListener(this));
		requestQueue.a(adRequest);
	}

	/**
	 * Clears dataLoaded and homeData so that applyData accepts the next result. Both loaders start
	 * only when a network is available; otherwise the refresh spinner just stops.
	 */
	private void fetchData() {
		dataLoaded = false;
		homeData = null;
		if (HttpFetcher.isNetworkAvailable(this)) {
			executeTask(new LoadTask(this, new AlertLoader(this)));
			executeTask(new LoadTask(this, new ConfigLoader(this)));
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Acts only while dataLoaded is false: it copies homeData.items into items when homeData is
	 * set, and it refreshes the adapter only if items is non-empty. dataLoaded becomes true only
	 * when homeData was set, so a call without a result leaves a later call free to apply one. The
	 * spinner stops on each pass through this branch.
	 */
	final void applyData() {
		if (!dataLoaded) {
			if (homeData != null) {
				items = homeData.items;
			}
			if (listAdapter != null && hasData()) {
				listAdapter.notifyDataSetChanged();
				dataLoaded = homeData != null;
			}
			refreshLayout.setRefreshing(false);
		}
	}

	final boolean hasData() {
		return (items != null && items.size() > 0);
	}

	/**
	 * Reads the advert prefs file shared with AdFragment. Only a stored key equal to
	 * ADVERT_HOME_T1 changes anything: advertKey then takes the stored URL value and advertTitle
	 * takes the stored title, with "jsonkey" when the title is missing.
	 */
	private void loadPrefs() {
		adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
		String key = adPrefs.getString("keyADVERT_HOME_T1", "");
		if ("ADVERT_HOME_T1".equals(key)) {
			advertKey = adPrefs.getString("urlADVERT_HOME_T1", "");
			advertTitle = adPrefs.getString("titleADVERT_HOME_T1",
					"jsonkey");
		}
	}

	/**
	 * Only the tenth tap shows the toast of package, token and version details; later taps keep
	 * counting past 10 and show nothing.
	 */
	final void countTaps() {
		tapCount++;
		if (tapCount == 10) {

			UmengInfo umengInfo = new UmengInfo();
			String umengAppkey = UmengInfo.getMetaData(getApplicationContext(),
					"UMENG_APPKEY");
			UmengInfo.getMetaData(getApplicationContext(),
					"UMENG_MESSAGE_SECRET");

			int versionCode = umengInfo.getVersionCode();
			String packageName = umengInfo.getPackageName();
			String versionName = umengInfo.getVersionName();
			String upVerName = versionName.replace(".", "");
			String token = ApiConfig.getToken("");
			Toast.makeText(
					getApplicationContext(),
					"包名：" + packageName + "\ntoken：" + token + "\n" + "s："
							+ "YOUR_APP_SECRET" + "\n版本号：" + versionName + "\n升级版本号："
							+ upVerName + "\n版本code：" + versionCode
							+ "\n平台：android" + "\n友盟key：" + umengAppkey + "\n",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Re-requests adverts, rebuilds views and adapters only when no items are held, and reloads
	 * data. It then resets the timer so that exactly one 273 message stays pending.
	 */
	@Override
	public void onRefresh() {
		fetchAdvert();
		if (!hasData()) {
			initViews();
			setupList();
			loadPrefs();
		}
		fetchData();
		handler.removeMessages(273);
		handler.sendEmptyMessageDelayed(273, 8000);
	}

	/**
	 * A null argument keeps the previous value; msg_1 sets the title and msg_2 sets the URL that
	 * btn_ssjp opens.
	 */
	@Override
	public void onAdvertChanged(String msg_1, String msg_2) {
		if (msg_2 != null) {
			advertUrl = msg_2;
		}

		if (msg_1 != null) {
			defaultTitle = msg_1;
		}
	}

	/**
	 * Created in the constructor, so it binds to the thread that builds the activity and exists
	 * before onResume posts to it.
	 */
	final Handler handler;

	public Tab_Home2015A() {
		super();
		handler = new MainHandler(this);
	}

	ImageView bannerImage;


    BannerPagerAdapter bannerAdapter;
    ArrayList<View> bannerViews;


	/**
	 * Rebuilds the three banner pages from the first three items, so items must hold at least
	 * three entries or get throws; this count matches the modulus MainHandler uses. The first page
	 * also sets the title text and checks the first radio button. Returns at once when bannerPager
	 * is null.
	 */
	public synchronized void refreshBanner() {
		if (bannerPager == null) {
			return;
		}
		bannerPager.removeAllViews();
		bannerViews = new ArrayList<View>();
		for (int j = 0; j < 3; j++) {
			ImageView bannerImage = new ImageView(this);
			bannerImage.setScaleType(ScaleType.FIT_XY);
			if (j == 0 && titleView != null) {
				titleView.setText(items.get(j).title);
				if (radioGroup != null) {
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
				}
			}
			Glide.with(this).load(items.get(j).image)
					.a(R.drawable.newslist_img_big_default).into(bannerImage);
			bannerViews.add(bannerImage);
		}

		bannerAdapter = new BannerPagerAdapter(this,
				bannerViews);
		bannerPager.setAdapter(bannerAdapter);
	}

	private r requestQueue;

	@Override
	public void onBackPressed() {
		// Back presses are handed to the parent activity instead of closing this one.
		getParent().onBackPressed();
	}

	// button onclick 控件点击事件。
	public void onClick(View v) {

		{
			// Dispatches on the clicked view's id; an id with no case does nothing.
			switch (v.getId()) {
	
			// home 导航点击
	
			case R.id.btn_calendar:
				MainA.selectNewsTab();
				break;
			case R.id.btn_analyst:
				ActivityNavigator.openAdvertUrl(Tab_Home2015A.this,
						"GOLD_ANALYST", this
								.getResources().getString(R.string.home_btn_analyst),
						"http://live.financeapp.example/index/livetrade/mobile/analyst_list.html");
				break;
			case R.id.btn_ybk:
				// The static flag is set before the activity is opened.
				Tab_PriceListA.flag = "flag_yb";
				ActivityNavigator.openActivity(Tab_Home2015A.this, "WEN",
						Tab_PriceListA.class);
				break;
			case R.id.btn_weipan:
				ActivityNavigator.openUrl(getHostContext(), "WEIPAN",
						"http://trade.partner.example:8092/index.html");
				break;
			case R.id.btn_dazong:
				ActivityNavigator.openActivity(Tab_Home2015A.this, "LIVE",
						FreshNewsFA.class);
	
				break;
			case R.id.btn_trade:
				ActivityNavigator.openActivity(Tab_Home2015A.this,
						M1006FA.class);
	
				break;
			case R.id.btn_24h:
				Tab_PriceListB.flag = "hq";
				ActivityNavigator.openActivity(Tab_Home2015A.this, "GUZHI",
						Tab_PriceListB.class);
	
				break;
			case R.id.btn_magzine:
				ActivityNavigator.openActivity(Tab_Home2015A.this, "PAPER",
						RssOrderedListA.class);
	
				break;
			case R.id.btn_dayi:
	
				ActivityNavigator.openActivity(Tab_Home2015A.this, "ANSWER",
						A1007Analyst_QA_A.class);
	
				break;
			case R.id.btn_gold:
	
				ActivityNavigator.openActivity(Tab_Home2015A.this, "GOLD_PRICE",
						GoldShopListA.class);
	
				break;
			case R.id.btn_tools:
	
				ActivityNavigator.openActivity(Tab_Home2015A.this, "TOOL",
						A1003ListA.class);
	
				break;
			case R.id.btn_forum:
	
				ActivityNavigator.openUrl(Tab_Home2015A.this, "TOOL_FORUM",
						"http://forum.financeapp.example/");
				break;
			case R.id.btn_pricealert:
	
				ActivityNavigator.openActivity(Tab_Home2015A.this, "EARLY",
						MessageBoxA.class);
	
				break;
			case R.id.btn_ssjp:
				ActivityNavigator.openAdvertUrl(Tab_Home2015A.this,
						"ADVERT_HOME_G9", defaultTitle,
						advertUrl);
				break;
			case R.id.btn_kgame:
			
				// Opens login only when signed out; when signed in, this button does nothing.
				if (!LoginPrefs.isLoggedIn(this)) {
					ActivityNavigator.openActivity(this, MXXXXLoginA.class);
				}

				break;
			case R.id.btn_usd:
				/**
				 * 美指
				 */
				if (!LoginPrefs.isLoggedIn(this)) {
					ActivityNavigator.openActivity(this, MXXXXLoginA.class);
				}
				break;
			case R.id.btn_zhibo:

				ActivityNavigator.openWebPage(Tab_Home2015A.this, "模拟交易",
						"http://www.simtrade.example/ad/ad5.htm");

				break;
			// 重新加载
			case R.id.list_item_newsclick:
				// Retry path that re-initialises and reloads only when no items are held, and
				// re-arms the banner timer as onRefresh does.
				if (!hasData()) {
					initViews();
					setupList();
					loadPrefs();
					fetchData();
					handler.removeMessages(273);
					handler.sendEmptyMessageDelayed(273, 8000);
				}
				break;
	
			case R.id.home_banner:
				// Reads the banner target that AdResponseListener stored. An empty URL, as before
				// any ADVERT_BANNER entry arrives, means the tap is ignored.
				String bannner_banner_url = getSharedPreferences("Banner_img", 10011).getString("banner_url", "");
				String bannner_title = getSharedPreferences("Banner_img", 10011).getString("banner_title", "");
				if (!bannner_banner_url.equals("")) {
					ActivityNavigator.openWebPage(Tab_Home2015A.this,
							bannner_title, bannner_banner_url);
				}
	
				break;
	
			default:
				break;
	
			}
		}
	}

	@Override
	protected void onCreate(Bundle avedInstanceState) {
		super.onCreate(avedInstanceState);
		setContentView(R.layout.a1005_home2015_a);

		// The queue must exist before fetchAdvert adds its request.
		requestQueue = com.a.a.a.n.a(this);

		// Set before fetchAdvert, because AdResponseListener writes through this field.
		prefs = getSharedPreferences("Banner_img", 10011);

		fetchAdvert(); // 广告

		// Order matters: views come before adapters, and refreshLayout must exist before fetchData
		// may use it.
		initViews();
		setupList();
		loadPrefs();
		fetchData();

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Stops banner rotation while paused; onResume posts a single new message.
		handler.removeMessages(273);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Removing first keeps only one rotation message pending, even if one was already queued.
		handler.removeMessages(273);
		handler.sendEmptyMessageDelayed(273, 8000);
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
