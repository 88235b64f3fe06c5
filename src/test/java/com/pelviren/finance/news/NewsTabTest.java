/*
 * Robolectric tests cover the news tab inside the tab shell, the channel set stored for each oid,
 * channel list paging through the API client, channel editing, row taps, and the news screen for
 * an instrument or an exchange. A fresh stub server is built, given the news store and started
 * before each test and stopped after it. The tab-related shadows in @Config let newsTab() switch
 * the HomeActivity tab host to its fourth tab and read the NewsActivity shown there. load() calls
 * the Retrofit service and polls the main looper until the callback fires, while Await.until waits
 * for adapters that fill in asynchronously.
 */
package com.pelviren.finance.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.home.ui.RssNewsA;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.Await;
import com.pelviren.finance.ShadowLocalActivityManager;
import com.pelviren.finance.m1010.chart.ChannelPickOverView;
import com.pelviren.finance.m1010.bean.NewsConfig2;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsActivity;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.util2.NavUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubserver.NewsStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab (in the tab shell), its channel store and editing, the channel lists and an instrument's news. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealTabActivity.class,
        ShadowLocalActivityManager.RealActivityGroup.class})
public class NewsTabTest {
    // Set in startServer; one server per test, which exchangeNewsThatFailToLoadOfferARetry stops
    // early.
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        NewsStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newsTabHasTheNineteenDefaultChannelsAndOtcItsThirteen() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDao dao = new NewsDao(app, "1");
        List<NewsConfig2> mine = dao.getSelectedConfigs();
        dao.close();
        assertEquals(19, mine.size());
        assertEquals("股市", mine.get(0).getNewsName());
        assertEquals("NEWS_JIONGTU", mine.get(18).getNewsType());
        NewsDao otc = new NewsDao(app, "101");
        assertEquals("OTCB_N_9", otc.getSelectedConfigs().get(0).getNewsType());
        assertEquals(13, otc.getSelectedConfigs().size());
        otc.close();
    }

    @Test
    public void savingMovesAChannelToOtherAndKeepsTheNewOrder() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDao dao = new NewsDao(app, "1");
        // Trace: remove(1) takes 要闻 and unchecks it; index 2 of the shortened list was index 3,
        // NEWS_ZHI_BO, which moves to the front and puts 股市 second; 要闻 goes to the end unchecked.
        ArrayList<NewsConfig2> mine = dao.getSelectedConfigs();
        NewsConfig2 moved = mine.remove(1);
        moved.setChecked(false);
        mine.add(0, mine.remove(2));
        mine.add(moved);
        dao.saveNewsConfigs(mine);
        // After saving, the 18 checked channels come back in the new order and the unchecked one
        // lands in the other list, so 19 = 18 + 1.
        ArrayList<NewsConfig2> saved = dao.getSelectedConfigs();
        ArrayList<NewsConfig2> other = dao.getUnselectedConfigs();
        dao.close();
        assertEquals(18, saved.size());
        assertEquals("NEWS_ZHI_BO", saved.get(0).getNewsType());
        assertEquals("NEWS_GU_SHI", saved.get(1).getNewsType());
        assertEquals(1, other.size());
        assertEquals("要闻", other.get(0).getNewsName());
    }

    @Test
    public void channelListPagesByNidThirtyAtATime() {
        // nid "0" requests the first page: 30 items starting at 第1条.
        NewsResponse2 first = load("1", "NEWS_GU_SHI", "0");
        assertEquals("0", first.code);
        assertEquals(30, first.getNews().size());
        assertEquals("股市要闻第1条", first.getNews().get(0).getNewsTitle());
        // The next page is asked for with the id of item 29, the last on the first page; it
        // returns the remaining 15, starting at 第31条, so the channel holds 45.
        NewsResponse2 next = load("1", "NEWS_GU_SHI", first.getNews().get(29).getNewsId());
        assertEquals(15, next.getNews().size());
        assertEquals("股市要闻第31条", next.getNews().get(0).getNewsTitle());
        assertEquals(3, load("101", "OTCB_N_9", "0").getNews().size());
    }

    private NewsResponse2 load(String oid, String column, String nid) {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final NewsResponse2[] result = new NewsResponse2[1];
        Callback<NewsResponse2> callback = new Callback<NewsResponse2>() {
            public void success(NewsResponse2 r, Response response) {
                result[0] = r;
            }

            public void failure(RetrofitError error) {
                // A failed request rethrows its error instead of leaving the result unset.
                throw error;
            }
        };
        // oid "101" goes through getOTCNews and every other oid through getNews; the remaining
        // arguments are fixed.
        if (oid.equals("101")) {
            ApiClient.getService().getOTCNews("YOUR_API_KEY", oid, column, nid, "1", "k", callback);
        } else {
            ApiClient.getService().getNews("YOUR_API_KEY", oid, column, nid, "1", "k", callback);
        }
        // Up to 200 rounds, each advancing the main looper by 20 ms and sleeping 10 ms of real
        // time, so the callback has about 2 s of real time; null comes back if it never fires.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return result[0];
    }

    private static NewsActivity newsTab() {
        HomeActivity shell = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab index 3, the fourth tab, is the news tab; idling lets its activity start before it
        // is read.
        shell.getTabHost().setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return (NewsActivity) shell.getCurrentActivity();
    }

    @Test
    public void firstChannelStaysAndBackWhileEditingAsksToFinishFirst() {
        NewsActivity news = newsTab();
        // Tapping this label opens channel editing.
        news.findViewById(R.id.my_category_text).performClick();
        ChannelPickOverView mine = (ChannelPickOverView) news.findViewById(R.id.channelpickover);
        GridView other = (GridView) news.findViewById(R.id.userGridView);
        long t = SystemClock.uptimeMillis();
        // The view gets a down event first, before the long press that follows.
        mine.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the first long press starts editing; the first channel can't be dragged nor moved out
        assertTrue(mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0));
        // The first long press returns true and starts editing; a second one on the first channel
        // returns false.
        assertFalse(mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0));
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // Tapping the first channel moves nothing out; tapping the second moves it into the other
        // grid, whose count goes from 0 to 1.
        assertEquals(0, other.getAdapter().getCount());
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        assertEquals(1, other.getAdapter().getCount());

        news.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back while editing only shows this toast, and the editing label stays shown.
        assertEquals("请先完成本次修改！", ShadowToast.getTextOfLatestToast());
        assertTrue(news.findViewById(R.id.impact_jiaoxiao_tv_str).isShown());
    }

    @Test
    public void channelRowOpensTheArticleWithItsExtras() throws Exception {
        NewsActivity news = newsTab();
        ListView list = (ListView) news.findViewById(R.id.newslistview);
        // Waits until the adapter holds more than 30 entries.
        Await.until(() -> list.getAdapter().getCount() > 30);
        // The view passed is the one that the adapter builds for row 0; the pager gets only that
        // row, id "5000", in each newsData_* list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("5000"), detail.getStringArrayListExtra("newsData_ids"));
        assertEquals(Arrays.asList("股市要闻第1条"), detail.getStringArrayListExtra("newsData_titles"));
        assertEquals(Arrays.asList("NEWS_GU_SHI"), detail.getStringArrayListExtra("newsData_columns"));
        assertEquals("1", detail.getStringExtra("oid"));
        assertEquals("0", detail.getStringExtra("news_position"));
    }

    @Test
    public void instrumentNewsComeThirtyAPageAndTheFooterLoadsTheRest() throws Exception {
        // as the quote detail screen's news button opens it for an instrument with no exchange suffix
        Activity detail = Robolectric.setupActivity(Activity.class);
        // The instrument is passed as exchange SHFE and code AU0; the intent it starts is fed
        // straight to RssNewsA.
        NavUtils.openStockDetail(detail, "SHFE", "AU0", "N", "新闻");
        Intent open = shadowOf(detail).getNextStartedActivity();
        RssNewsA page = Robolectric.buildActivity(RssNewsA.class, open).setup().get();
        assertEquals("新闻", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.newslistview);
        // 31 entries, with the footer at position 30; clicking that position with a null view
        // loads the next page, and the count grows to 36.
        Await.until(() -> list.getAdapter().getCount() == 31);
        TextView more = (TextView) page.findViewById(R.id.newsmore);
        assertEquals("加载更多...", more.getText().toString());
        list.performItemClick(null, 30, 30);
        Await.until(() -> list.getAdapter().getCount() == 36);
        // When a page comes back with fewer than 30 more, the footer reports that everything is
        // loaded.
        assertEquals("已全部加载完！", more.getText().toString());
    }

    @Test
    public void exchangeNewsThatFailToLoadOfferARetry() throws Exception {
        // Stopped before the screen opens, so its request fails and the footer must show the retry
        // text.
        server.stop();
        // as the quote detail screen's news button opens it for an instrument with an exchange suffix
        Activity detail = Robolectric.setupActivity(Activity.class);
        NavUtils.openQuoteDetail(detail, "1", "SHFE", "新闻");
        RssNewsA page = Robolectric.buildActivity(RssNewsA.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView more = (TextView) page.findViewById(R.id.newsmore);
        Await.until(() -> "加载失败，点击重试".equals(more.getText().toString()));
    }
}
