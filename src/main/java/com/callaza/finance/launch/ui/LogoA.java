/*
 * Splash screen shown at launch. onCreate starts an advert update when a network is active and
 * works out the screen-specific advert key. It downloads that advert's image through
 * LogoAdImageTask when the stored version differs from the cached one, then schedules message 925.
 * LogoHandler turns 925 into enterApp, which applies one-time settings and default favourites kept
 * under flags in htsetting, then opens HomeActivity and finishes. advertKey, version, imageName
 * and adBitmap are shared with LogoAdImageTask, which reads them from its background thread and
 * onPostExecute.
 */
package com.callaza.finance.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.util2.StorageUtils;
import com.callaza.finance.launch.task.AdUpdater;
import com.pelviren.finance.model.CustomPrice;
import com.pelviren.finance.db.CustomPriceDao;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class LogoA extends Activity {

    private SharedPreferences prefs;

    /**
     * Screen-specific suffix for the advert entries, set by buildAdKey in onCreate.
     */
    public String advertKey;
    String version = "";
    public String oldAdv;
    /**
     * Cache file name built from advertKey plus v plus version plus .png, e.g.
     * ADVERT_LAUNCH_720_1280v5.png; StartAdvertA builds the same name.
     */
    String imageName;
    Bitmap adBitmap;
    private Handler handler = new LogoHandler(this);

    @Override
    public void onBackPressed() {
        // The pending timer message is dropped before sending a new one, so the timer does not
        // call enterApp a second time.
        handler.removeMessages(925);
        handler.sendEmptyMessage(925);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1001_logoview);

        // -1 means there is no active network, and in that case the update is skipped.
        int type = getNetworkType();
        if (type != -1) {
            AdUpdater updater = new AdUpdater();
            // The update runs on a background thread, so the prefs read below may still hold an
            // earlier update's values.
            updater.startUpdate(this);
        }

        // Must be assigned before buildAdKey, which reads it.
        prefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        advertKey = buildAdKey();

        oldAdv = prefs.getString("key_old_adv" + advertKey, ""); // 老的版本号
        version = prefs.getString("v" + advertKey, ""); // new version
        // Downloads only when storage is present and StorageUtils.availableExternalBytes reports
        // more than 20000.
        long time = StorageUtils.availableExternalBytes();
        if (StorageUtils.hasExternalStorage(this) && time > 20000){
            // Example: oldAdv empty and version 5 starts a download; after LogoAdImageTask stores
            // 5 under key_old_adv, later launches skip the download until the server sends another
            // version.
            if (!oldAdv.equals(version)) {
                loadAdImage(prefs.getString("image_url" + advertKey, ""));
            }
        }
        imageName = advertKey + "v" + version + ".png";
        // Enters the app after 2 seconds unless a back press does so sooner.
        handler.sendEmptyMessageDelayed(925, 2000L);
    }

    private void loadAdImage(String imageUrl) {
        LogoAdImageTask task = new LogoAdImageTask(this);
        // From API 11 the thread-pool executor lets this run alongside other AsyncTasks instead of
        // queuing behind them; only the first parameter is read.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl, null, null);
        } else {
            task.execute(imageUrl, null, null);
        }
    }

    /**
     * 添加一个默认自选指数
     */
    private void addFavoriteYb(String market, String name, String symbol, int tag) {
        CustomPriceDao store_yb = new CustomPriceDao(this,
                "flag_yb");
        CustomPrice item_yb = new CustomPrice();

        // The store is already open, so it is closed on this early return as well.
        if (market == null || symbol == null || name == null) {
            store_yb.close();
            return;
        }
        // Caps the store at 10: with 10 entries count is 10, above 9, so nothing is inserted and a
        // toast is shown.
        if (store_yb.count() > 9) {
            Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT)
                    .show();
            store_yb.close();
        } else {
            item_yb.setCodename(name);
            item_yb.setCode(symbol);
            item_yb.setEx(market);
            item_yb.setPosition(tag);
            store_yb.insert(item_yb);
            store_yb.close();

        }
    }

    /**
     * 添加一个默认自选行情
     */
    private void addFavoriteHq(String market, String name, String symbol, int tag) {
        // Same rules as addFavoriteYb, applied to the hq store.
        CustomPriceDao store = new CustomPriceDao(this,
                "hq");
        CustomPrice item = new CustomPrice();
        if (market == null || symbol == null || name == null) {
            store.close();
            return;
        }
        if (store.count() > 9) {
            Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT)
                    .show();
            store.close();
        } else {
            item.setCodename(name);
            item.setCode(symbol);
            item.setEx(market);
            item.setPosition(tag);
            store.insert(item);
            store.close();
        }
    }

    /**
     * Every path finishes this activity and opens HomeActivity with a fade.
     */
    final void enterApp() {
        // Dark mode is switched on only the first time; once the flag is stored, later launches
        // leave the setting alone.
        if (!isNightModeSet()) {
            LoginPrefs.setSettingsDarkMode(LogoA.this, true);
            markNightModeSet();
        }

        // True once markFirstLaunch has stored the flag, so this branch runs on every launch after
        // the first.
        if (isFirstLaunch()) {
            // Adds the defaults here only if the custom flag was never stored.
            if (!isCustomSet()) {
                addDefaultIndexes();
                markCustomSet();
            }

            Intent intent = new Intent(this, HomeActivity.class);
            oldAdv = prefs.getString("key_old_adv" + advertKey, "");
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else {
            // 默认自选
            addDefaultIndexes();
            markCustomSet();
            // Stores the flag so later launches take the branch above.
            markFirstLaunch();
            // On the first run, notifications are switched on, push is enabled and the push
            // registration id is saved.
            LoginPrefs.setNotifySwitch(LogoA.this, true);
            PushAgent.getInstance(this).enable();
            LoginPrefs.setSpXgDeviceToken(this, UmengRegistrar.getRegistrationId(this));
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    private boolean isFirstLaunch() {
        return getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).getBoolean(
                "firstopenV3.0.1", false);
    }

    private void markFirstLaunch() {
        SharedPreferences.Editor editor = getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).edit();
        editor.putBoolean("firstopenV3.0.1", true);
        editor.commit();
    }

    private boolean isNightModeSet() {
        return getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).getBoolean(
                "firstset_nightmode_V3.0.2", false);
    }

    private void markNightModeSet() {
        SharedPreferences.Editor editor = getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).edit();
        editor.putBoolean("firstset_nightmode_V3.0.2", true);
        editor.commit();
    }

    private boolean isCustomSet() {
        return getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).getBoolean(
                "change_custom_V3.0.4", false);
    }

    private void markCustomSet() {
        SharedPreferences.Editor editor = getSharedPreferences("htsetting",
                MODE_MULTI_PROCESS).edit();
        editor.putBoolean("change_custom_V3.0.4", true);
        editor.commit();
    }

    /**
     * Adds eight index entries to flag_yb and eight quote entries to hq, with tags 0 to 7 in each;
     * an entry is dropped once its store holds 10.
     */
    private void addDefaultIndexes() {
        // 默认自选
        addFavoriteYb("NJSCAE", "南京" + "综合指数", "NJS100001", 0);
        addFavoriteYb("ZNYPJY", "中南" + "综合指数", "ZNY100001", 1);
        addFavoriteYb("JINMAJIA", "金马甲" + "综合指数", "JIN000100", 2);
        addFavoriteYb("CNSCEE", "南方" + "综合指数", "CNS000001", 3);
        addFavoriteYb("JSCAEE", "江苏" + "综合指数", "JSC100001", 4);
        addFavoriteYb("WJYBK", "福丽特" + "综合指数", "WJY100001", 5);
        addFavoriteYb("HUAXIACAE", "华夏" + "综合指数", "HUA000001", 6);
        addFavoriteYb("HBCPRE", "华中" + "综合指数", "HBC000001", 7);

        addFavoriteHq("WGJS", "现货黄金", "XAU", 0);
        addFavoriteHq("WGJS", "现货白银", "XAG", 1);
        addFavoriteHq("NYMEX", "美原油连续", "CONC", 2);
        addFavoriteHq("WH", "美元指数", "USD", 3);
        addFavoriteHq("WH", "欧元美元", "EURUSD", 4);
        addFavoriteHq("WH", "澳元美元", "AUDUSD", 5);
        addFavoriteHq("WH", "英镑美元", "GBPUSD", 6);
        addFavoriteHq("WH", "美元日元", "USDJPY", 7);
    }

    /**
     * build Ad Key
     * @return AdKey
     */
    public String buildAdKey() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Example: a 1080 by 1920 screen gives ADVERT_LAUNCH_1080_1920. AdUpdateTask stores key
        // plus that name, with the name as value, only if the server sent an advert for that size;
        // otherwise the 720_1280 entry is used.
        String key = "ADVERT_LAUNCH_" + dm.widthPixels + "_" + dm.heightPixels;
        if (!key.equals(prefs.getString("key" + key, ""))) { // defaults to
            // 720_1280
            key = "ADVERT_LAUNCH_720_1280";
        }
        return key;
    }

    public int getNetworkType() {

        // Stays -1 when there is no connectivity service or no active network; otherwise it is a
        // ConnectivityManager type such as TYPE_WIFI.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                netType = networkInfo.getType();
            }
        }
        return netType;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume calls are paired for the analytics session of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
