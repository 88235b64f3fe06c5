/*
 * Robolectric tests drive the single-article screen, opened from a news model in its intent,
 * against a local stub news server that is built, given the news store and started before each
 * test and stopped after it. Every test opens the screen through open(), which always sends the
 * same oid, type, id, title and column. article() runs the main looper's pending work before it
 * reads the WebView from the fragment container. The tests check the article URL and its served
 * page, the text-size radio group and the stored size, an advert read from shared preferences, and
 * the resume and pause calls that the analytics shadow records.
 */
package com.pelviren.finance.news;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.pelviren.finance.m1010.news.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.NewsStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A single article from a magazine list, its text size, and the screen's analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class NewsDetailTest {

    /**
     * Set in startServer and stopped in stopServer, so each test gets a fresh server.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The recorded calls are static on the shadow, so they are cleared first to keep entries
        // from earlier tests out of the exact-list check in resumeAndPauseReachTheAnalytics.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        NewsStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the controller comes back
     * with a resumed screen.
     */
    private ActivityController<NewsDetailActivity> open() {
        NewsModel2 model = new NewsModel2();
        model.setOid("1");
        // These three ids come back in the loaded URL as oid=1, pid=3 and nid=8994.
        model.setNewsType("3");
        model.setNewsId("8994");
        model.setNewsTitle("原油观察第2期");
        // The column also names the advert keys: "ADVERT_" + this column + "_DETAIL" gives the
        // slot that the advert test writes.
        model.setNewsColumn("news_column_magzine");
        Intent intent = new Intent().putExtra("news_model", model);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    private WebView article(NewsDetailActivity activity) {
        // Idling lets the fragment build its view and start loading before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment's root view is itself the WebView, so the cast is direct.
        return (WebView) page.getView();
    }

    @Test
    public void articleFromNewsModelOpensItsPaperPageAtTheSavedTextSize() throws Exception {
        ActivityController<NewsDetailActivity> controller = open();
        WebView web = article(controller.get());
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared because the URL ends with a time value that changes on each
        // run.
        assertTrue(url, url.startsWith("http://news.example/15/content/paper/detail.php?s=YOUR_APP_KEY&oid=1&pid=3&nid=8994&time="));
        // the page the WebView loads is that article's, from the news server
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole stream as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>原油观察第2期</h1>"));
        }
        // The default size checks the third radio (index 2) and gives a zoom of 100.
        assertEquals(100, web.getSettings().getTextZoom());
        RadioGroup sizes = (RadioGroup) controller.get().findViewById(R.id.checked_textview);
        assertTrue(((RadioButton) sizes.getChildAt(2)).isChecked());

        ((RadioButton) sizes.getChildAt(4)).setChecked(true);
        // Checking the fifth radio (index 4) stores size 4, and the page zoom becomes 130;
        // article() is called again so the looper runs before the zoom is read.
        assertEquals(4, LoginPrefs.getWebViewTextSize(controller.get()));
        assertEquals(130, article(controller.get()).getSettings().getTextZoom());
    }

    @Test
    public void theAdvertStoredForTheArticlesColumnShowsAndATapOpensItsPage() {
        // commit() writes synchronously, so the slot is stored before open() creates the screen
        // that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("keyADVERT_news_column_magzine_DETAIL", "ADVERT_news_column_magzine_DETAIL")
                .putString("urlADVERT_news_column_magzine_DETAIL", "http://ad.example/paper")
                .putString("titleADVERT_news_column_magzine_DETAIL", "期刊广告").commit();
        NewsDetailActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mdecorview).getVisibility());
        activity.findViewById(R.id.openAD).performClick();
        // The intent started by the tap carries the stored url and title as web_url and web_title.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ad.example/paper", page.getStringExtra("web_url"));
        assertEquals("期刊广告", page.getStringExtra("web_title"));
    }

    @Test
    public void resumeAndPauseReachTheAnalytics() {
        ActivityController<NewsDetailActivity> controller = open();
        // The resume comes from setup() in open() and the pause from this call, so the list holds
        // exactly these two entries in this order.
        controller.pause();
        assertEquals(Arrays.asList("onResume NewsDetailActivity", "onPause NewsDetailActivity"), ShadowMobclickAgent.calls);
    }
}
