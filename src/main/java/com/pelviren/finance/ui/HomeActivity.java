/*
 * Hosts the five-tab main screen and a left drawer that shows a launch advert. onCreate builds the
 * tabs, handles push registration, sets up the drawer, reads the advert's image URL, link and
 * title from preferences, schedules an update check and requests a fresh advert config. The image
 * reaches the drawer through HomeHandler message 801, which shows a cached file or falls back to
 * loadAdImage. Many fields are package-visible because the listeners, handler and download task
 * read and write them directly.
 */
package com.pelviren.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pelviren.finance.a1003.ui.CurrencyConverterActivity;
import com.pelviren.finance.a1006.alert.PriceListActivity;
import com.pelviren.finance.util2.FullscreenHelper;
import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.util2.StorageUtils;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.util2.WebPageLauncher;
import com.pelviren.finance.m1010.news.NewsActivity;
import com.callaza.finance.launch.task.AdUpdater;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.bumptech.glide.Glide;
import com.fx678.shenyin7.finace.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class HomeActivity extends TabStatusBarActivity {
    /**
     * Set to true on every tab change and cleared only in the tab1 branch. While it is true,
     * HomeDrawerListener closes the drawer on each drawer callback.
     */
    public static boolean tabSwitching = false;
    /**
     * Advert image on display. While it is null, HomeDrawerListener closes the drawer and may
     * start loadAdImage.
     */
    Bitmap adBitmap;
    /**
     * Cache file name adKey + "v" + adVersion + ".png", set by ImageDownloadTask before it runs.
     */
    String adImagePath;
    ImageView adImageView;
    String adImageUrl;
    /**
     * Suffix from buildAdKey. Every advert entry in adPrefs is stored under a prefix such as
     * image_url, url, title, key, v or key_old_adv plus this suffix.
     */
    String adKey;
    String adVersion;
    /**
     * Assigned inside buildAdKey, so buildAdKey must run before anything reads adPrefs.
     */
    SharedPreferences adPrefs;
    SharedPreferences bannerPrefs;
    Bitmap downloadedBitmap;
    public static DrawerLayout drawerLayout;
    public static RelativeLayout leftDrawerLayout;
    TextView tabbarTitleView;
   Handler handler = new HomeHandler(this);
    private long lastBackPressTime;
    private RequestQueue requestQueue;
    private String oldAdVersion;
    /**
     * Keeps loadAdImage from looping. With matching versions, the first call sets this flag and
     * posts 801. If the cache misses, the handler calls back, finds the flag true, and so
     * downloads the image and clears the flag.
     */
    private boolean adCacheTried;
    private WebPageLauncher adData;
    private String adUrl;
    private String adTitle;
    private static TabHost tabHost;
    private String[] tabNames;
    private String[] tabSpecs;
    private TypedArray tabIcons;
    /**
     * Order must match the name, spec and icon resource arrays, because initTabs uses the same
     * index into all four.
     */
    private Class[] tabClasses = new Class[]{com.pelviren.finance.home.HomeActivity.class, SimulationWebActivity.class,
            PriceListActivity.class, NewsActivity.class, CurrencyConverterActivity.class};
    private String launchSource;

    public static void selectHomeTab() {
        tabHost.setCurrentTab(0);
    }

    public static void selectMarketTab() {
        tabHost.setCurrentTab(3);
    }

    /**
     * The tab at index 1 keeps its title view in tabbarTitleView so message 11 can retitle it
     * later. Its first text is the stored tabbar_title, or the resource name when that is empty.
     */
    private View createTabView(int index) {
        if (index == 1) {
            View imageTextTabView = LayoutInflater.from(this).inflate(R.layout.tabbar_tabview_imgtext, null);
            ((ImageView) imageTextTabView.findViewById(R.id.frozencommission)).setImageDrawable(tabIcons.getDrawable(index));
            tabbarTitleView = (TextView) imageTextTabView.findViewById(R.id.frozenmargin);
            if (bannerPrefs.getString("tabbar_title", "").equals("")) {
                tabbarTitleView.setText(tabNames[index]);
            } else {
                tabbarTitleView.setText(bannerPrefs.getString("tabbar_title", ""));
            }
            return imageTextTabView;
        }
        View tabView = LayoutInflater.from(this).inflate(R.layout.tabview_img_text, null);
        ((ImageView) tabView.findViewById(R.id.img)).setImageDrawable(tabIcons.getDrawable(index));
        ((TextView) tabView.findViewById(R.id.expandablelist)).setText(tabNames[index]);
        return tabView;
    }

    private void initTabs() {
        tabNames = getResources().getStringArray(R.array.a1001_tabs_name);
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);
        tabHost = getTabHost();
        PriceListActivity.sourceFlag = "hq";
        NewsActivity.newsType = "1";
        // Builds tabs 0 to 4, each an indicator view plus an intent for the matching class in
        // tabClasses. The resource arrays need at least five entries.
        for (int i = 0; i < 5; ++i) {
            Intent intent = new Intent(this, tabClasses[i]);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabSpecs[i]).setIndicator(createTabView(i)).setContent(intent);
            this.tabHost.addTab(tabSpec);
        }
        // A launch extra come4 equal to alert_notify opens index 1; any other value, or none,
        // opens index 0.
        if (launchSource != null && launchSource.equals("alert_notify")) {
            tabHost.setCurrentTab(1);
        } else {
            tabHost.setCurrentTab(0);
        }
        tabHost.setOnTabChangedListener(new HomeTabChangeListener(this));
    }

    private void initDrawer() {
        adData = new WebPageLauncher();
        adImageView = (ImageView) findViewById(R.id.ad_imageview);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        leftDrawerLayout = (RelativeLayout) findViewById(R.id.main_left_drawer_layout);
        leftDrawerLayout.setGravity(Gravity.START);
        ViewGroup.LayoutParams lp = leftDrawerLayout.getLayoutParams(); // getting the parameters of the original view to reuse them
        lp.width = width;
        leftDrawerLayout.setLayoutParams(lp);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
        drawerLayout.setDrawerListener(new HomeDrawerListener(this));
    }

    /**
     * Chooses how to get the advert image. With no external storage, or at most 2000 free bytes,
     * Glide loads adImageUrl straight into the view. When the last downloaded version equals the
     * stored one and the cache was not just tried, message 801 reads the cache. Otherwise the
     * image is downloaded.
     */
    final void loadAdImage() {
        oldAdVersion = adPrefs.getString("key_old_adv" + adKey, "");
        adVersion = adPrefs.getString("v" + adKey, "");
        long freeExternalStorage = StorageUtils.availableExternalBytes();
        if (!StorageUtils.hasExternalStorage(this) || freeExternalStorage <= 2000L) {
            Glide.with(this).load(adImageUrl).placeholder(R.drawable.newslist_img_big_default).into(adImageView);
        } else if (this.oldAdVersion.equals(this.adVersion) && !adCacheTried) {
            adCacheTried = true;
            handler.sendEmptyMessage(801);
        } else {
            adCacheTried = false;
            downloadAdImage(adImageUrl);
        }
    }

    private void downloadAdImage(String adImageUrl) {
        ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this);
        // From API 11, AsyncTask.execute runs tasks one at a time, so the pool executor keeps this
        // download from queuing behind other tasks.
        if (Build.VERSION.SDK_INT >= 11) {
            imageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adImageUrl, null, null);
        } else {
            imageDownloadTask.execute(adImageUrl, null, null);
        }

    }

    /**
     * Sends a signed GET for the advert config. The version is versionName without dots (for
     * example 2.3.1 becomes 231), or 101 if it can't be read. requestQueue is created in onCreate,
     * so this must not run earlier.
     */
    final void fetchAdConfig() {
        String version;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName.replace(".", "");
        } catch (Exception ex) {
            version = "101";
        }
        String time = StringUtils.getTime(this);
        String originStr = "android" + version + time;
        String key = StringUtils.sign(originStr);
        String urlStr = "http://htmdata.finance.example/advert/app_advert.php?s=YOUR_APP_SECRET&platform=android&version="
                + version + "&time=" + time + "&key=" + key;
        AdConfigRequest adConfigRequest = new AdConfigRequest(
                urlStr,
                new AdConfigResponseListener(this),
                new AdConfigErrorListener(this));
        requestQueue.add(adConfigRequest);
    }

    /**
     * Also assigns adPrefs. The key carries the screen size in pixels: a 1080 by 1920 screen gives
     * ADVERT_LAUNCH_1080_1920. That key counts as stored only when the entry "key" + that name
     * holds the same string.
     */
    public String buildAdKey() {
        String adkey;
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        adkey = "ADVERT_LAUNCH_" + dm.widthPixels + "_" + dm.heightPixels;
        // Fall back to the default launch advert when none is stored for this screen size
        if (!adkey.equals(adPrefs.getString("key" + adkey, ""))) {
            adkey = "ADVERT_LAUNCH_720_1280";
        }
        return adkey;
    }

    void applyDayTheme(String tabTag) {
        this.findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_day);
        this.setStatusBarColor(R.color.top_notify_night);
        this.findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_day);
        this.currentTabTag = tabTag;
    }

    private String currentTabTag = "tab2";

    @Override
    public void onBackPressed() {
        // Exit needs a second Back press within 2000 ms of uptime. The zero check makes the very
        // first press only arm the timer and show the toast.
        if (this.lastBackPressTime != 0L && SystemClock.uptimeMillis() - this.lastBackPressTime < 2000L) {
            this.getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS).edit().clear().commit();
            NavUtils.clearCache(this);
            this.finish();
            super.onBackPressed();
        } else {
            this.lastBackPressTime = SystemClock.uptimeMillis();
            Toast.makeText(this, this.getString(R.string.exitapp_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A tap on the advert image closes the drawer and opens ContentWebPage with the advert's link
     * and title. Other views do nothing.
     */
    public void onClick(View v) {
        Intent adIntent;
        switch (v.getId()) {
            case R.id.ad_imageview:
                drawerLayout.closeDrawer(leftDrawerLayout);
                adIntent = new Intent(this, ContentWebPage.class);
                adIntent.putExtra("web_url", this.adUrl);
                adIntent.putExtra("web_title", this.adTitle);
                startActivity(adIntent);
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a0000_main_a);
        this.requestQueue = Volley.newRequestQueue(this);
        // Opened before initTabs because createTabView reads tabbar_title from it.
        this.bannerPrefs = getSharedPreferences("Banner_img", Context.MODE_MULTI_PROCESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FullscreenHelper.setFullscreenIfLandscape(this);
        // Read before initTabs, which uses it to pick the starting tab.
        this.launchSource = this.getIntent().getStringExtra("come4");
        this.initTabs();
        // With notifications on, push is enabled and an empty stored token is replaced by the
        // registration id. If it is still empty, notifications are switched off.
        if (LoginPrefs.isNotifySwitch(this)) {
            PushAgent.getInstance(this).enable();
            if (LoginPrefs.getSpXgDeviceToken(this).equals("")) {
                LoginPrefs.setSpXgDeviceToken(this, UmengRegistrar.getRegistrationId(this));
            }
            if (LoginPrefs.getSpXgDeviceToken(this).equals("")) {
                LoginPrefs.setNotifySwitch(this, false);
            }
        }
        // initDrawer finds adImageView and buildAdKey opens adPrefs, so both must precede the
        // advert reads below.
        this.initDrawer();
        adKey = buildAdKey();
        // the drawer shows the launch advert: its image, and its page on a tap
        adImageUrl = adPrefs.getString("image_url" + adKey, "");
        adUrl = adPrefs.getString("url" + adKey, "");
        adTitle = adPrefs.getString("title" + adKey, "");
        // After one second, message 273 makes the handler run the update check.
        this.handler.sendEmptyMessageDelayed(273, 1000L);
        this.fetchAdConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handler.removeMessages(801);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts an AdUpdater run. When a launch advert is stored under adKey, it also
        // posts 801 to show or fetch its image.
        new AdUpdater().startUpdate(this);
        if (this.adKey.equals(adPrefs.getString("key" + adKey, ""))) {
            handler.sendEmptyMessage(801);
        }
        this.setStatusBarColor(R.color.top_notify_night);
        this.findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_day);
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
