/*
 * Shows one news article. onCreate reads a serialized news model from the intent and puts a detail
 * fragment built from it into the container. It then sets up an optional ad banner from shared
 * preferences and restores the saved text size into the radio group. Listener classes in this
 * package read and write its package-private fields (ad URL and title, bar flag, font size), so
 * those fields are shared state. Menu updates are delayed 100 ms through a handler, and a menu
 * item slides the bottom bar in and out.
 */
package com.pelviren.finance.m1010.news;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.m1010.api.MessageCallback;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.news.fragment.NewsDetailFragment;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.FullscreenHelper;
import com.pelviren.finance.util2.WebPageLauncher;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsDetailActivity extends StatusBarActivity implements MessageCallback {
    // ui
    private RelativeLayout bottomBar;
    private RadioGroup fontSizeGroup;
    /**
     * Direction flag for the next bottom bar toggle. When true, slideView moves the bar down by
     * its height and hides it at the end. Each toggle flips the flag.
     */
    boolean barHidden;
    /**
     * Text size index from 0 to 4. A stored value of -1 or lower leaves every button unchecked at
     * start.
     */
    int fontSize;
    /**
     * Set to empty in initAd and filled from prefs only when an ad is shown. Click handlers turn
     * an empty value into a single space.
     */
    String adTitle;
    private Button adButton;
    private SharedPreferences adPrefs;
    String adUrl;
    private String adImageUrl;
    private RelativeLayout adLayout;
    private WebView adWebView;
    private NewsModel2 newsModel;
    // data
    private String currentColumn;
    String oid;
    String pid;
    String newsId;
    private String channel;
    private String keptColumn = null;
    private NewsDao favorites;
    private MenuItem deleteAllItem;

    /**
     * Created with the activity because onPrepareOptionsMenu posts messages to it. Each message
     * carries the menu and code 935.
     */
    final Handler handler = new MenuHandler(this);

    /**
     * Builds a new detail fragment from newsModel plus oid and pid, and replaces the container's
     * content with it. FontSizeListener calls this again, so a size change rebuilds the page.
     * newsModel must be set before the first call, which onCreate does.
     */
    final void showDetailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Apply animation
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        NewsDetailFragment dummy = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("news_id", newsModel.getNewsId());
        bundle.putString("news_title", newsModel.getNewsTitle());
        bundle.putString("news_time", newsModel.getNewsTime());
        bundle.putString("news_image", newsModel.getNewsImage());
        bundle.putString("news_column", newsModel.getNewsColumn());
        bundle.putString("oid", oid);
        bundle.putString("pid", pid);
        dummy.setArguments(bundle);
        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.fragment_container, dummy);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Looks up the delete-all item and checks whether the current news id is among the ids kept in
     * the favorites store. Nothing is checked when newsId is null.
     */
    private void updateMenu(Menu menu) {
        deleteAllItem = menu.findItem(R.id.menu_deteleall);
        ArrayList<String> keeps = favorites.getKeptNewsIds();
        MainApplication.log.info("magzine nid->" + newsId);
        if (newsId != null)
            setMenuItemEnabled(deleteAllItem, keeps.contains(newsId));
    }

    private void setMenuItemEnabled(MenuItem item, boolean enable) {
    }

    /**
     * Static entry point for MenuHandler, which cannot reach the private updateMenu.
     */
    static void applyMenuUpdate(NewsDetailActivity activity, Menu menu) {
        activity.updateMenu(menu);
    }

    /**
     * Shows the banner only when prefs key keyADVERT_<channel>_DETAIL holds
     * ADVERT_<channel>_DETAIL and keptColumn is not NEWS_SHOU_CANG. For channel abc, it reads
     * keyADVERT_abc_DETAIL, then urlADVERT_abc_DETAIL, image_urlADVERT_abc_DETAIL and
     * titleADVERT_abc_DETAIL. channel must be set before this runs.
     */
    private void initAd() {
        adButton = (Button) findViewById(R.id.openAD);
        adButton.setOnClickListener(new AdClickListener(this));
        adLayout = (RelativeLayout) findViewById(R.id.mdecorview);
        adWebView = (WebView) findViewById(R.id.titlebar_title);
        adPrefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);

        // The banner starts gone and the title empty, so a missing or mismatched prefs entry
        // leaves no ad.
        adLayout.setVisibility(View.GONE);
        adTitle = "";

        String spLabel = "keyADVERT_" + channel + "_DETAIL";
        String adLabel = adPrefs.getString(spLabel, "");
        String detailLabel = "ADVERT_" + channel + "_DETAIL";

        if (detailLabel.equals(adLabel) && !"NEWS_SHOU_CANG".equals(keptColumn)) {
            adLayout.setVisibility(View.VISIBLE);
            adUrl = adPrefs.getString("url" + detailLabel, "");
            adImageUrl = adPrefs.getString("image_url" + detailLabel, "");
            adTitle = adPrefs.getString("title" + detailLabel, "广告位");

            // Errors while configuring or loading the ad web view are printed and skipped, and the
            // layout stays visible.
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
     * 动画显示或隐藏view
     * 
     * @param view
     * @param show_hide true隐藏
     */
    public void slideView(View view, Boolean show_hide) {
        // Animates translationY over 300 ms. Hiding runs from 0 to the view height, and showing
        // runs from the height back to 0; for a 120 px bar, hiding ends at 120. The view is made
        // visible before a show so it can be seen sliding in. BarToggleListener sets INVISIBLE and
        // flips barHidden when the animation ends.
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
        animation.addListener(new BarToggleListener(this, view));
    }

    @Override
    public void showMessage(String message) {
        currentColumn = message;
    }

    /**
     * Handles a click by view id. For the ad button it does the same as AdClickListener: an empty
     * title becomes a space, then the page opens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.openAD:
            if ("".equals(adTitle)) adTitle = " ";

            new WebPageLauncher().openWebPage(this, adUrl, adTitle);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 注意必需放在前面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_news_detail);

        FullscreenHelper.setFullscreenIfLandscape(this);

        // The intent must carry a NewsModel2 under news_model. The fields below and
        // showDetailFragment read from it, and channel supplies the ad keys used in initAd.
        newsModel = (NewsModel2) getIntent().getSerializableExtra("news_model");
        oid = newsModel.getOid();
        newsId = newsModel.getNewsId();
        pid = newsModel.getNewsType();
        channel = newsModel.getNewsColumn();
        showDetailFragment();

        // Favorites come from the news_column_magzine store, and updateMenu compares the current
        // id against it.
        favorites = new NewsDao(this, "news_column_magzine");

        initAd();

        bottomBar = (RelativeLayout) findViewById(R.id.layout_click_ht);
        fontSizeGroup = (RadioGroup) findViewById(R.id.checked_textview);
        // Checks the button at the saved index before the listener is attached, so the restore
        // does not trigger a save and rebuild.
        fontSize = LoginPrefs.getWebViewTextSize(this);
        if (fontSize > -1) {
            RadioButton rb = (RadioButton) fontSizeGroup.getChildAt(fontSize);
            rb.setChecked(true);
        }
        fontSizeGroup.setOnCheckedChangeListener(new FontSizeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tabbar_title item toggles the bottom bar. On SDK versions above 10 the bar slides
        // with an animator. On older versions it only switches visibility (INVISIBLE when
        // barHidden is true) and flips the flag right away.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.tabbar_title:
            if (bottomBar != null) {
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

        // Posts the menu with code 935 after 100 ms, and MenuHandler then calls applyMenuUpdate.
        // Each menu preparation posts one more message.
        Message msg = handler.obtainMessage();
        msg.obj = menu;
        msg.what = 935;
        handler.sendMessageDelayed(msg, 100);// 延迟更新菜单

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
        // 清理webview
        if (adWebView != null) {
            // Turns off JavaScript on the ad view when the screen stops. initAd enables it only
            // when an ad is shown.
            adWebView.getSettings().setJavaScriptEnabled(false);
        }
    }

}
