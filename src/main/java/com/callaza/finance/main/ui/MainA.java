/*
 * Hosts five bottom tabs, each running its own activity, plus a full-width left drawer that shows
 * a launch advert. onCreate builds the tabs and resolves the advert key that fits the screen. It
 * then reads the advert's image URL, link and title from the advert preferences and posts a
 * delayed update check through MainHandler. The advert image comes by one of three routes: a
 * cached bitmap via MainHandler message 801, a direct image load, or a download by AdImageTask.
 * TabChangeListener, AdDrawerListener and MainHandler read and write this activity's
 * package-visible fields and its static drawer, container and tab-switch flag.
 */
package com.callaza.finance.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.update.AdHelper;
import com.callaza.finance.update.AdUtils;
import com.callaza.finance.update.AppSetup;
import com.callaza.finance.launch.task.AdUpdater;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.a1003.ui.A1003ListA;
import com.callaza.finance.home.ui.Tab_Home2015A;
import com.callaza.finance.alert.ui.Tab_PriceListA;
import com.callaza.finance.news.ui.M1010_NewsA;
import com.bumptech.glide.f_2;
import com.fx678.shenyin7.finace.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainA extends TabBaseActivity {
	/**
	 * tabTitles, tabSpecNames and tabIcons are indexed in parallel by tab position 0 to 4 in
	 * setupTabs and createTabView.
	 */
	private String[] tabTitles;
	private String[] tabSpecNames;
	private TypedArray tabIcons;
	private com.a.a.r requestQueue;

	/**
	 * Static so AdDrawerListener and MainHandler can reach it without an instance. It holds the
	 * views of the most recently created MainA.
	 */
	public static DrawerLayout drawerLayout;
	public static RelativeLayout leftDrawerContainer;
	private AdHelper adManager;
	/**
	 * Set true by TabChangeListener on every tab change and cleared only for "tab1". While it is
	 * true, every drawer callback calls i on the container.
	 */
	public static boolean isTabSwitching;
	/**
	 * Filled by message 801 from the cache. While it is null, each drawer state change retries the
	 * advert load.
	 */
	Bitmap adBitmap;
	Bitmap downloadedBitmap;
	String adInfo;

	/**
	 * Uptime of the previous back press; 0 means there has been none yet.
	 */
	private long lastBackPressTime;
	/**
	 * Static so selectNewsTab and selectHomeTab can switch tabs without an instance.
	 */
	private static TabHost tabHost;
	private String currentTabTag = "tab2";
	private Handler mainHandler = new MainHandler(this);
	TextView tabTitleView;
	SharedPreferences bannerPrefs;
    private String adClickUrl;
    private String adClickTitle;
    String adImageUrl;
    /**
     * Order must match the tab arrays: tab i gets tabActivities[i], tabSpecNames[i], tabTitles[i]
     * and icon entry i.
     */
    private Class[] tabActivities = {Tab_Home2015A.class, Simulation.class, Tab_PriceListA.class, M1010_NewsA.class, A1003ListA.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set; requesting it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// TabBaseActivity's setContentView also tints the status bar at this step.
		setContentView(R.layout.a0000_main_a);
		requestQueue = com.a.a.a.n.a(this);
		bannerPrefs = getSharedPreferences("Banner_img", 10011);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AppSetup.init(MainA.this);
		// Read before setupTabs, which selects tab 1 instead of tab 0 when this extra is
		// "alert_notify".
		comeFromTag = getIntent().getStringExtra("come4");
		setupTabs();
		if (LoginPrefs.isNotifySwitch(MainA.this)) {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable();
			// With no stored device token, the push registration id is stored. If the token is
			// still empty after that, the notification switch is turned off.
			if (LoginPrefs.getSpXgDeviceToken(this).equals("")) {
				LoginPrefs.setSpXgDeviceToken(this, UmengRegistrar.getRegistrationId(this));
			}
			if (LoginPrefs.getSpXgDeviceToken(this).equals("")) {
				LoginPrefs.setNotifySwitch(MainA.this, false);
			}
		}

		setupDrawer();
        // resolveLaunchAdKey also opens adPrefs, so it must run before the three reads below and
        // before any loadAdvert call.
        launchAdKey = resolveLaunchAdKey();
        // The drawer shows the launch advert: its image, and its page on a tap.
        adImageUrl = adPrefs.getString("image_url" + launchAdKey, "");
        adClickUrl = adPrefs.getString("url" + launchAdKey, "");
        adClickTitle = adPrefs.getString("title" + launchAdKey, "");
        // Message 273 makes MainHandler run the update check one second after creation.
        mainHandler.sendEmptyMessageDelayed(273, 1000L);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		new AdUpdater().startUpdate(this);

        // A cached advert image is requested only when the preferences confirm this key. onPause
        // removes any pending 801 message.
        if (launchAdKey.equals(adPrefs.getString("key" + launchAdKey, ""))){
            mainHandler.sendEmptyMessage(801);
        }

		// When resuming on tab index 2, the divider, status bar and tab bar take the night
		// resources if LoginPrefs.isAlwaysTrue returns true, and the day resources otherwise.
		int i = tabHost.getCurrentTab();
		if (i == 2) {
			boolean alwaysTrue = LoginPrefs.isAlwaysTrue(MainA.this);
			if (alwaysTrue) {
				findViewById(R.id.divider_line).setBackgroundResource(
						R.drawable.divider_bg_night);
				setStatusBarColor(R.color.top_notify_night);
				findViewById(android.R.id.tabs).setBackgroundResource(
						R.drawable.bottombar_bg_night);
			} else {
				findViewById(R.id.divider_line).setBackgroundResource(
						R.drawable.divider_bg);
				setStatusBarColor(R.color.top_notify);
				findViewById(android.R.id.tabs).setBackgroundResource(
						R.drawable.bottombar_bg);
			}
		}
	}

	/**
	 * Only the advert image is handled. It calls i on the drawer container, then opens
	 * WebView_baseA with the link and title read in onCreate.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ad_imageview:
			drawerLayout.i(leftDrawerContainer);
			intent = new Intent(this, WebView_baseA.class);
			intent.putExtra("web_url", adClickUrl);
			intent.putExtra("web_title", adClickTitle);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Exit needs two back presses less than 2000 ms apart by uptime. Presses at 10000 and
		// 11500 exit. Presses at 10000 and 12500 only show the tip again and restart the window
		// from 12500.
		if (lastBackPressTime != 0
				&& SystemClock.uptimeMillis() - lastBackPressTime < 2000) {
			// On exit, the read-news preferences are cleared synchronously with commit, before
			// ActivityNavigator.onAppExit runs.
			getSharedPreferences("prefs_read_news",
					Context.MODE_MULTI_PROCESS)
					.edit().clear().commit();
			ActivityNavigator.onAppExit(MainA.this);
			MainA.this.finish();
			super.onBackPressed();
		} else {
			lastBackPressTime = SystemClock.uptimeMillis();
			Toast.makeText(this, getString(R.string.exitapp_tips),
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Index 1 uses its own layout and keeps its title view in tabTitleView, which MainHandler
	 * message 11 rewrites from the banner preferences. All other indexes use the shared
	 * image-and-text layout.
	 */
	private View createTabView(final int index) {
		View view = null;
		if (index == 1) {
			view = LayoutInflater.from(this).inflate(
					R.layout.tabbar_tabview_imgtext, null);
			ImageView iv = (ImageView) view.findViewById(R.id.tabbar_img);
			iv.setImageDrawable(tabIcons.getDrawable(index));
			tabTitleView = (TextView) view.findViewById(R.id.tabbar_title);
			tabTitleView.setText(tabTitles[index]);
		} else {
			view = (View) LayoutInflater.from(this).inflate(
					R.layout.tabview_img_text, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.img);
			imageView.setImageDrawable(tabIcons.getDrawable(index));
			TextView textView = (TextView) view.findViewById(R.id.titletab);
			textView.setText(tabTitles[index]);
		}
		return view;
	}

	private String comeFromTag;

	/**
	 * Offline, or when AdUtils reports an elapsed time of at most 2000 ms, the image URL is loaded
	 * straight into adImageView with a default placeholder. Otherwise, a stored old-advert key
	 * equal to the stored version means the cached file is current, so message 801 loads it; a
	 * mismatch starts a download.
	 */
	final void loadAdvert() {
        storedAdKey = adPrefs.getString("key_old_adv" + launchAdKey, "");
        storedAdVersion = adPrefs.getString("v" + launchAdKey, "");
        final long elapsedTime = AdUtils.getElapsedTime();
		if (!AdUtils.isNetworkAvailable(this) || elapsedTime <= 2000L) {
			f_2.a(this).a(adImageUrl).a(R.drawable.newslist_img_defaults).a(adImageView);
			return;
		}
        if (storedAdKey.equals(storedAdVersion)) {
            mainHandler.sendEmptyMessage(801);
        } else {
            downloadAdImage(adImageUrl);
        }

	}
    SharedPreferences adPrefs;
    String launchAdKey;
    private String storedAdKey;
    String storedAdVersion;

    /**
     * From API 11 the task runs on the shared thread pool instead of the serial default executor;
     * older versions use execute. The array passes the URL followed by two null slots.
     */
    private void downloadAdImage(final String url) {
        AdImageTask task = new AdImageTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, null, null});
        } else {
            task.execute(new String[]{url, null, null});
        }
    }


	private void setupTabs() {
		tabTitles = getResources().getStringArray(R.array.a1001_tabs_name);
		tabSpecNames = getResources().getStringArray(R.array.a1001_tabSpec);
		tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);
		tabHost = getTabHost();

		// These static defaults are set before the tab activities are created.
		Tab_PriceListA.listType = "hq";
		M1010_NewsA.newsType = "1";

		// The fixed count of 5 must not exceed the length of tabActivities or of the three
		// resource arrays.
		for (int i = 0; i < 5; i++) {
			Intent intent = new Intent(this, tabActivities[i]);
			TabHost.TabSpec spec = tabHost.newTabSpec(tabSpecNames[i])
					.setIndicator(createTabView(i)).setContent(intent);
			tabHost.addTab(spec);
		}

		if (comeFromTag != null && comeFromTag.equals("alert_notify")) {
			tabHost.setCurrentTab(1);
		} else {
			tabHost.setCurrentTab(0);
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

    /**
     * Builds a key from the screen's pixel size, so 1080 by 1920 gives "ADVERT_LAUNCH_1080_1920".
     * The key is kept only if the preferences hold "key" plus that key equal to it; otherwise it
     * falls back to "ADVERT_LAUNCH_720_1280".
     */
    public String resolveLaunchAdKey() {
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final String key = "ADVERT_LAUNCH_" + width + "_" + height;
        if (key.equals(adPrefs.getString("key" + key, ""))) {
            return key;
        }
        return "ADVERT_LAUNCH_720_1280";
    }

    /**
     * Widens the drawer container to the full screen width and registers AdDrawerListener on the
     * drawer layout.
     */
    private void setupDrawer() {
		adManager = new AdHelper();

		adImageView = (ImageView) findViewById(R.id.ad_imageview);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		leftDrawerContainer = (RelativeLayout) findViewById(R.id.main_left_drawer_layout);
		leftDrawerContainer.setGravity(Gravity.START);
		ViewGroup.LayoutParams layoutParams = leftDrawerContainer
				.getLayoutParams();
		layoutParams.width = width;
		leftDrawerContainer.setLayoutParams(layoutParams);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
		drawerLayout.setDrawerListener(new AdDrawerListener(this));
	}

	/**
	 * Night resources for the divider, status bar and tab bar; the tab tag is recorded in
	 * currentTabTag.
	 */
	void applyNightTheme(String tab3) {
        findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
        setStatusBarColor(R.color.top_notify_night);
        findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_night);
        currentTabTag = tab3;
	}

	/**
	 * Day counterpart of applyNightTheme, also recording the tab tag.
	 */
	void applyDayTheme(String tabsTag) {
        findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
        setStatusBarColor(R.color.top_notify);
        findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg);
        currentTabTag = tabsTag;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Drops a pending cached-image message while paused. onResume posts it again when the key
		// still matches.
		mainHandler.removeMessages(801);
	}

	public static void selectNewsTab() {
		tabHost.setCurrentTab(3);
	}

	public static void selectHomeTab() {
		tabHost.setCurrentTab(0);
	}

	ImageView adImageView;


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the new intent. comeFromTag is read only in onCreate,
		// so a new intent does not change the selected tab.
		setIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
