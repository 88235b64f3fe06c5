/*
 * Shows a swipeable set of news articles. onCreate reads parallel string lists (ids, titles,
 * times, images, columns) and a start position from the intent, and NewsPagerAdapter builds one
 * detail page per index from them. PagerPageListener keeps newsModel in step with the visible page
 * and marks pages read in a shared preferences list. The ad banner and text size group work as on
 * the single-article screen. When the screen was opened from the xg_push source and HomeActivity
 * is not open, back and home start HomeActivity before closing.
 */
package com.pelviren.finance.m1010.news;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelviren.finance.m1010.api.MessageCallback;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.pelviren.finance.m1010.db.NewsDao;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.FullscreenHelper;
import com.pelviren.finance.util2.QuoteParser;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsDetailActivity2 extends StatusBarActivity implements MessageCallback {
    // ui
    ViewPager pager;
    NewsPagerAdapter adapter;
    private RadioGroup radioGroup;
    private RelativeLayout bottomBar;
    boolean barHidden;
    int fontSize;
    String adTitle;
    private Button adButton;
    private SharedPreferences adPrefs;
    String adUrl;
    private String adImageUrl;
    private RelativeLayout adLayout;
    private WebView adWebView;
    // data
    ArrayList<String> ids;
    ArrayList<String> titles;
    ArrayList<String> times;
    ArrayList<String> images;
    ArrayList<String> columns;
    private String columnKey;
    private String column;
    String source;
    String oid;
    String pid;
    private SharedPreferences readPrefs;
    /**
     * Start page kept as a string. initPager runs Integer.parseInt on it, so it must be numeric.
     */
    String position;
    private NewsDao favorites;
    NewsModel2 newsModel;
    private String keptColumn = null;

    /**
     * Hides the banner first and returns when column is null. In that case adButton and adWebView
     * stay null, which onStop's null check allows for. Key matching is otherwise the same as on
     * the single-article screen, using the first article's column.
     */
    private void initAd() {
        adLayout = (RelativeLayout) findViewById(R.id.mdecorview);
        adLayout.setVisibility(View.GONE);
        if (column == null) return;

        adButton = (Button) findViewById(R.id.openAD);
        adButton.setOnClickListener(new PagerAdClickListener(this));
        adWebView = (WebView) findViewById(R.id.titlebar_title);
        adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);

        adTitle = "";
        String spLabel = "keyADVERT_" + column + "_DETAIL";
        String adLabel = adPrefs.getString(spLabel, "");
        String detailLabel = "ADVERT_" + column + "_DETAIL";

        // keptColumn comes from the news_keeped_columns extra. When it equals NEWS_SHOU_CANG, no
        // ad is shown.
        if (detailLabel.equals(adLabel) && !"NEWS_SHOU_CANG".equals(keptColumn)) {
            adLayout.setVisibility(View.VISIBLE);
            adUrl = adPrefs.getString("url" + detailLabel, "");
            adImageUrl = adPrefs.getString("image_url" + detailLabel, "");
            adTitle = adPrefs.getString("title" + detailLabel, "广告位");

            try {
                adWebView.getSettings().setJavaScriptEnabled(true);
                adWebView.getSettings().setSupportZoom(true);
                adWebView.getSettings().setBuiltInZoomControls(true);
                adWebView.loadUrl(adImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after the intent lists and position are read, because the adapter sizes itself from
     * ids and setCurrentItem parses position. It also opens readPrefs, so markRead works only
     * after this call.
     */
    private void initPager() {
        readPrefs = getSharedPreferences("prefs_read_news", MODE_MULTI_PROCESS);
        // Setup ViewPager and its adapter.
        adapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.icon_delete);
        pager.setAdapter(adapter);
        // The start page is set before the page listener is attached, so this first jump is not
        // reported to the listener.
        pager.setCurrentItem(Integer.parseInt(position));
        pager.setOnPageChangeListener(new PagerPageListener(this));

        // With a single article, PagerPageListener skips its updates, so newsModel is filled here
        // from index 0 instead.
        if (ids != null && ids.size() == 1) {
            newsModel = new NewsModel2();
            newsModel.setOid(oid);
            newsModel.setNewsType(pid);
            newsModel.setNewsId(ids.get(0));
            newsModel.setNewsTitle(titles.get(0));
            newsModel.setNewsTime(times.get(0));
            newsModel.setNewsImage(images.get(0));
            newsModel.setNewsColumn(columns.get(0));
        }
    }

    final Handler handler = new PagerHandler(this);

    final void refreshDetail() {
    }

    /**
     * 动画显示或隐藏view
     * 
     * @param view
     * @param show_hide true隐藏
     */
    public void slideView(View view, Boolean show_hide) {
        // 300 ms translationY slide between 0 and the view height. PagerBarToggleListener hides
        // the view and flips barHidden when the animation ends.
        float start = 0f, end = 0f;

        if (show_hide) { // hide
            start = 0f;
            end = view.getHeight();
        } else {
            start = view.getHeight();
            end = 0f;
        }

        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", start, end).setDuration(300);

        if (!show_hide) view.setVisibility(View.VISIBLE);
        animation.start();
        animation.addListener(new PagerBarToggleListener(this, view));
    }

    @Override
    public void showMessage(String message) {
        // Keeps the latest column key passed through MessageCallback.
        columnKey = message;
    }

    /**
     * Appends the id to a comma-joined list under read_news_id in prefs_read_news unless it is
     * already there. After ids 12 and 7 the value is ",12,7". The check adds a trailing comma and
     * looks for ",id,", so id 1 does not match inside ",12,". Nothing happens when titles is null
     * or empty.
     */
    public void markRead(String id) {
        if (titles == null || titles.size() <= 0) return;

        String readIds = readPrefs.getString("read_news_id", "");
        if (!(readIds + ",").contains("," + id + ",")) readPrefs.edit().putString("read_news_id", readIds + "," + id).commit();
    }

    @Override
    public void onBackPressed() {
        // If the screen came from a "xg_push" launch and HomeActivity is not open, HomeActivity is
        // started before this screen closes.
        if (source != null && source.equals("xg_push")
                && !QuoteParser.isActivityOpen(getContext(), "HomeActivity")) {
            Intent main = new Intent(getContext(), HomeActivity.class);
            startActivity(main);
        }
        finish();
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.openAD:
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_vp_main);

        FullscreenHelper.setFullscreenIfLandscape(this);

        // column is the first article's column. It chooses the favorites store and the ad keys.
        ids = getIntent().getStringArrayListExtra("newsData_ids");
        titles = getIntent().getStringArrayListExtra("newsData_titles");
        times = getIntent().getStringArrayListExtra("newsData_times");
        images = getIntent().getStringArrayListExtra("newsData_images");
        columns = getIntent().getStringArrayListExtra("newsData_columns");
        column = columns.get(0);
        position = getIntent().getStringExtra("news_position");
        source = getIntent().getStringExtra("come4");
        oid = getIntent().getStringExtra("oid");
        pid = getIntent().getStringExtra("pid");

        keptColumn = getIntent().getStringExtra("news_keeped_columns");

        // The news_column_magzine column has its own favorites store. Any other column opens the
        // store named by oid.
        if (column != null && column.equals("news_column_magzine")) favorites = new NewsDao(this, column);
        else favorites = new NewsDao(this, oid);

        // Order matters: initPager opens readPrefs before markRead uses it. A single article is
        // marked read here because the page listener skips single-page lists.
        initPager();
        if (ids != null && ids.size() == 1) markRead(ids.get(0));
        initAd();

        bottomBar = (RelativeLayout) findViewById(R.id.layout_click_ht);
        radioGroup = (RadioGroup) findViewById(R.id.checked_textview);
        fontSize = LoginPrefs.getWebViewTextSize(this);
        if (fontSize > -1) {
            // The button is checked before the listener is attached, so restoring the size does
            // not save it or refresh the pages.
            RadioButton rb = (RadioButton) radioGroup.getChildAt(fontSize);
            rb.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new PagerFontSizeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Home behaves like back here: it may start HomeActivity for an xg_push launch, then
            // finishes.
            if (source != null && source.equals("xg_push")
                    && !QuoteParser.isActivityOpen(getContext(), "HomeActivity")) {
                Intent main = new Intent(getContext(), HomeActivity.class);
                startActivity(main);
            }
            finish();
            break;
        case R.id.tabbar_title:
            if (bottomBar != null) {
                // Same toggle as on the single-article screen. Above SDK 10 the bar animates;
                // otherwise its visibility and barHidden switch at once.
                if (android.os.Build.VERSION.SDK_INT > 10) slideView(bottomBar, barHidden);
                else {
                    bottomBar.setVisibility(barHidden ? View.INVISIBLE : View.VISIBLE);
                    barHidden = !barHidden;
                }
            }
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // adWebView is null when initAd returned early for a null column.
        if (adWebView != null) {
            adWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

}
