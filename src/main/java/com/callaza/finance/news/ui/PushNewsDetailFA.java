/*
 * Pages through news details in a ViewPager fed by parallel id, title, time, image and column
 * lists from the intent, all indexed by page position. Each page shown is recorded as read in
 * shared preferences, an optional detail advert is set up from stored ad settings, and a text-size
 * sheet slides in from the menu. The menu is rebuilt through the handler so that the
 * remove-favourite item matches the current news.
 */
package com.callaza.finance.news.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.m1010.api.MessageCallback;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.QuoteParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 推送新闻详情：与列表进入的详情页相同的左右滑动页（同样的 newsData_* 参数），
 * 从推送（come4=xg_push）打开时返回会先回到主界面
 */
public class PushNewsDetailFA extends StatusBarActivity implements MessageCallback {
    ArrayList<String> newsIds, newsTitles, newsTimes, newsImages, newsColumns;
    String oid;
    String comeFrom;
    NewsModel2 currentNews;
    ViewPager viewPager;
    PushNewsPagerAdapter pagerAdapter;
    int textSize;
    boolean viewShown;
    String adUrl;
    String adTitle = "";
    private View settingSheet;
    private SharedPreferences readPrefs;
    final Handler handler = new PushNewsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_push_vp);
        Intent intent = getIntent();
        newsIds = intent.getStringArrayListExtra("newsData_ids");
        newsTitles = intent.getStringArrayListExtra("newsData_titles");
        newsTimes = intent.getStringArrayListExtra("newsData_times");
        newsImages = intent.getStringArrayListExtra("newsData_images");
        newsColumns = intent.getStringArrayListExtra("newsData_columns");
        comeFrom = intent.getStringExtra("come4");
        oid = intent.getStringExtra("oid");
        readPrefs = getSharedPreferences("prefs_read_news", MODE_MULTI_PROCESS);
        SharedPreferences adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        // The advert settings are keyed by the first column only: column "x" reads
        // "urlADVERT_x_DETAIL", "titleADVERT_x_DETAIL" and "keyADVERT_x_DETAIL".
        String detailLabel = "ADVERT_" + newsColumns.get(0) + "_DETAIL";
        adUrl = adPrefs.getString("url" + detailLabel, "");
        adTitle = adPrefs.getString("title" + detailLabel, "");
        findViewById(R.id.openAD).setOnClickListener(new PushNewsAdClickListener(this));
        // The advert bar shows only when the stored key entry equals the label itself; a missing
        // entry defaults to "" and hides the bar.
        findViewById(R.id.ad_layout).setVisibility(detailLabel.equals(adPrefs.getString("key" + detailLabel, "")) ? View.VISIBLE : View.GONE);

        pagerAdapter = new PushNewsPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.keepvPager);
        viewPager.setAdapter(pagerAdapter);
        // news_position must be present and numeric, otherwise parseInt throws.
        viewPager.setCurrentItem(Integer.parseInt(intent.getStringExtra("news_position")));
        // The listener is attached after setCurrentItem, so the starting page is not reported to
        // it; the next line marks that page as read directly.
        viewPager.setOnPageChangeListener(new PushNewsPageChangeListener(this));
        onNewsSelected(newsIds.get(viewPager.getCurrentItem()));

        settingSheet = findViewById(R.id.webview_setting_sheet);
        RadioGroup sizes = (RadioGroup) findViewById(R.id.webviewsetting_textsize_rg);
        textSize = LoginPrefs.getWebViewTextSize(this);
        ((RadioButton) sizes.getChildAt(textSize)).setChecked(true);
        sizes.setOnCheckedChangeListener(new PushNewsTextSizeListener(this));
    }

    /** 当前页变化后刷新菜单 */
    final void refreshCurrentNews() {
        supportInvalidateOptionsMenu();
    }

    /** 记为已读 */
    final void onNewsSelected(String newsId) {
        String readIds = readPrefs.getString("read_news_id", "");
        // Both sides are wrapped in commas so that only whole ids match: stored ",12" becomes
        // ",,12,", which contains ",12," but not ",1,".
        if (!("," + readIds + ",").contains("," + newsId + ",")) {
            // Each new id is appended after a comma, so "" becomes ",12"; commit writes
            // synchronously.
            readPrefs.edit().putString("read_news_id", readIds + "," + newsId).commit();
        }
    }

    /** 已收藏的新闻才显示删除收藏 */
    final void initMenu(Menu menu) {
        // Before currentNews is set, the id of the page now showing is used.
        String newsId = currentNews != null ? currentNews.getNewsId() : newsIds.get(viewPager.getCurrentItem());
        // A NewsDao built with oid is opened and closed on every call.
        NewsDao dao = new NewsDao(this, oid);
        menu.findItem(R.id.menu_deteleall).setVisible(dao.getKeptNewsIds().contains(newsId));
        dao.close();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is not updated here; message 935 carries it to the handler after 100 ms.
        Message msg = handler.obtainMessage(935, menu);
        handler.sendMessageDelayed(msg, 100);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed so that the push case below also applies.
                onBackPressed();
                return true;
            case R.id.tabbar_title:
                ObjectAnimator animation = ObjectAnimator.ofFloat(settingSheet, "translationY",
                        viewShown ? 0f : settingSheet.getHeight(), viewShown ? settingSheet.getHeight() : 0f).setDuration(300);
                if (!viewShown) {
                    // The sheet is made visible before the slide-in starts so that the movement
                    // can be seen.
                    settingSheet.setVisibility(View.VISIBLE);
                }
                animation.addListener(new PushNewsAnimatorListener(this, settingSheet));
                animation.start();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When opened from a push with no HomeActivity open, back first starts HomeActivity so
        // that the user lands on the main screen.
        if ("xg_push".equals(comeFrom) && !QuoteParser.isActivityOpen(getContext(), "HomeActivity")) {
            startActivity(new Intent(getContext(), HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
