/*
 * Builds and starts Intents for the app's screens, the system browser, the share chooser and the
 * in-app web page, optionally logging a MobclickAgent event first. The two ad helpers read the
 * same preference file, keyed by "ADVERT_" plus a page name, and show an ad button only when a
 * matching key is stored.
 */
package com.pelviren.finance.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.callaza.finance.home.ui.RssNewsA;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 统一生成界面链接
 */
public class NavUtils {
    /**
     * Deletes only the direct entries of the cache directory; File.delete does not remove a
     * subdirectory that still holds files.
     */
    public static void clearCache(Context context) {
        File cacheFiles = context.getCacheDir();
        deleteFiles(cacheFiles);
    }

    public static void startActivityWithExtras(Context context, Bundle extras, Class cls) {
        Intent it = new Intent(context, (Class<?>) cls);
        // Null extras start the activity with no extras.
        if (extras != null) {
            it.putExtras(extras);
        }
        context.startActivity(it);
    }

    public static void showAdButton(Context context, Button openAD, String pname) {
        if (openAD != null) {
            // The button is hidden first, so it stays gone unless the stored key matches.
            openAD.setVisibility(View.GONE);
            // MODE_MULTI_PROCESS lets this read pick up values written to the file by another
            // process.
            SharedPreferences setting = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
            String keyADVERT, urlADVERT, titleADVERT;
            keyADVERT = "ADVERT_" + pname;
            // For pname "home", the value "ADVERT_home" must be stored under "keyADVERT_home". The
            // URL then comes from "urlADVERT_home", and the title comes from "titleADVERT_home",
            // defaulting to "广告位".
            if (keyADVERT.equals(setting.getString("key" + keyADVERT, ""))) {
                openAD.setVisibility(View.VISIBLE);
                urlADVERT = setting.getString("url" + keyADVERT, "");
                titleADVERT = setting.getString("title" + keyADVERT, "广告位");
                openAD.setText(titleADVERT);
                openAD.setOnClickListener(new AdButtonClickListener(context, pname, titleADVERT, urlADVERT));
            }
        }
    }


    /**
     * 邀请好友：系统分享应用名和应用市场链接
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a space, and a market link built from this package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " market://details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Throws ActivityNotFoundException if no installed app handles the Uri.
        context.startActivity(intent);
    }

    public static void startActivityWithEvent(Context context, String even, Class cls) {
        // The event id is prefixed with "M_", e.g. "quotes" is logged as "M_quotes".
        // openUrlWithEvent and openWebPageWithEvent log their ids unchanged.
        MobclickAgent.onEvent(context, "M_" + even);//统计进入分析次数
        Intent intent = new Intent(context, (Class<?>) cls);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        WebPageLauncher launcher = new WebPageLauncher();
        // Passes url before title, the reverse of this method's parameter order; a null title
        // opens nothing.
        launcher.openWebPage(context, url, title);
    }

    public static void openQuoteDetail(Context context, String oid, String cid, String title) {
        // Both detail methods open the same activity with a "name" extra. The stock variant fixes
        // "oid" to "1" and adds the exchange, code and market-flag extras.
        Intent it = new Intent(context, RssNewsA.class);
        it.putExtra("oid", oid);
        it.putExtra("cid", cid);
        it.putExtra("name", title);
        context.startActivity(it);
    }

    public static void openStockDetail(Context context, String exchangeCode, String code, String marketFlag, String title) {
        Intent it = new Intent(context, RssNewsA.class);
        it.putExtra("oid", "1");
        it.putExtra("excode", exchangeCode);
        it.putExtra("code", code);
        it.putExtra("nc", marketFlag);
        it.putExtra("name", title);
        context.startActivity(it);
    }


    /**
     * Wraps one news item into single-element lists, so the detail screen receives a list of one
     * at position "0", passed as a String. The oid argument goes into "newsData_ids", while the
     * "oid" extra carries centerid, and cat is passed as the image entry.
     */
    public static void openNewsList(Context c, String oid, String title, String publishTime, String cat, String centerid) {
        ArrayList<String> data_ids = new ArrayList<String>();
        data_ids.add(oid);
        ArrayList<String> data_titles = new ArrayList<String>();
        data_titles.add(title);
        ArrayList<String> data_times = new ArrayList<String>();
        data_times.add(publishTime);
        ArrayList<String> images = new ArrayList<String>();
        images.add(cat);
        ArrayList<String> data_columns = new ArrayList<String>();
        data_columns.add("NEWS_WAI_HUI");
        Intent it = new Intent(c, com.pelviren.finance.m1010.news.NewsDetailActivity2.class);
        it.putStringArrayListExtra("newsData_ids", data_ids);
        it.putStringArrayListExtra("newsData_titles", data_titles);
        it.putStringArrayListExtra("newsData_times", data_times);
        it.putStringArrayListExtra("newsData_images", images);
        it.putStringArrayListExtra("newsData_columns", data_columns);
        it.putExtra("news_position", "0");
        it.putExtra("come4", "home2015");
        it.putExtra("oid", centerid);
        c.startActivity(it);
    }


	/*
     * 删除缓存的文件
	 */

    private static void deleteFiles(File file) {
        // A null, missing or non-directory File is left alone.
        if (file != null && file.exists() && file.isDirectory()) {
            for (File files : file.listFiles()) {
                files.delete();
            }
        }
    }


    public static void showActivityAd(Context context, String pname) {
        // The context must be an Activity whose layout holds R.id.openAD; otherwise the cast
        // throws or openAD is null. This uses the same preference check as showAdButton, but
        // clicks go to ActivityAdClickListener.
        Button openAD = (Button) ((Activity) context).findViewById(R.id.openAD);
        openAD.setVisibility(View.GONE);
        SharedPreferences setting = context.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        String keyADVERT, urlADVERT, titleADVERT;

        keyADVERT = "ADVERT_" + pname;
        if (keyADVERT.equals(setting.getString("key" + keyADVERT, ""))) {
            openAD.setVisibility(View.VISIBLE);
            urlADVERT = setting.getString("url" + keyADVERT, "");
            titleADVERT = setting.getString("title" + keyADVERT, "广告位");
            openAD.setText(titleADVERT);
            openAD.setOnClickListener(new ActivityAdClickListener(context, pname, titleADVERT, urlADVERT));
        }

    }


    public static void openUrlWithEvent(Context mContext, String even, String url) {
        MobclickAgent.onEvent(mContext, even);//统计进入分析次数

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    public static void openWebPageWithEvent(Context context, String even, String title, String url) {
        MobclickAgent.onEvent(context, even);//统计进入分析次数

        WebPageLauncher launcher = new WebPageLauncher();
        launcher.openWebPage(context, url, title);
    }

}
