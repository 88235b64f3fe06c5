/*
 * Tests the subscriptions list, the subscription centre, the centre fragment under a plain host,
 * and a magazine's issue page, all against a stub news server and the prefs_rss_order preferences.
 * Subscriptions live in order_rss_id as comma-terminated "oid|pid," entries with the newest first.
 * Opened articles go into order_rss_news_id with a leading comma. Server replies are awaited by
 * polling the main looper. Clicks that start activities are checked through the shadow's next
 * started intent, whose extras carry a serialized NewsModel2 or RssList.
 */
package com.pelviren.finance.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.m1010.data.RssList;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.pelviren.finance.m1010.news.NewsDetailActivity;
import com.pelviren.finance.m1010.news.OrderListActivity;
import com.pelviren.finance.m1010.news.RssNewsActivity;
import com.pelviren.finance.m1010.news.SubscriptionCenterActivity;
import com.pelviren.finance.news.fragment.NewsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.NewsStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My subscriptions, the subscription centre and a magazine's issue page, against the news store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class MagazineTest {
    private StubServer server;
    /**
     * Fetched in setup; tests seed it before building an activity so the screen starts from that
     * subscription state.
     */
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        NewsStore.install(server);
        server.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE);
        ShadowMobclickAgent.calls.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls at most 300 times, idling the main looper and sleeping 10 ms on each pass, so about 3
     * s, then asserts the condition so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView asks the adapter for a fresh row, so rows can be read
        // without layout or scrolling; clicks go to that new instance.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Pops the next started intent, so a second call sees the start after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void subscriptionsListTheDefaultMagazinesWithTheirLatestArticlesAndMarkReadOnes() {
        ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup();
        OrderListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // With no saved order the screen seeds three default magazines, newest pid first: 3, 2, 1.
        assertEquals("1|3,1|2,1|1,", prefs.getString("order_rss_id", ""));
        assertEquals("原油观察", text(row(list, 0), R.id.btn_order_center));
        assertEquals("黄金周刊", text(row(list, 2), R.id.btn_order_center));

        View first = row(list, 0);
        // Each magazine row embeds its own article ListView under the tv_rss_name id.
        ListView articles = (ListView) first.findViewById(R.id.tv_rss_name);
        assertEquals(3, articles.getAdapter().getCount());
        assertEquals("原油观察第1期", text(row(articles, 0), R.id.newsHead));
        // The view argument is null; position 1 selects the second article, whose id and title the
        // detail intent carries.
        articles.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NewsModel2 model = (NewsModel2) next(activity, NewsDetailActivity.class).getSerializableExtra("news_model");
        assertEquals("1", model.getOid());
        assertEquals("3", model.getNewsType());
        assertEquals("8994", model.getNewsId());
        assertEquals("原油观察第2期", model.getNewsTitle());
        // The opened article's id is recorded with a leading comma.
        assertEquals(",8994", prefs.getString("order_rss_news_id", ""));

        // Resuming re-marks read articles, so the nested list is fetched again from a fresh row
        // rather than the earlier views.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = (ListView) row(list, 0).findViewById(R.id.tv_rss_name);
        int readed = activity.getResources().getColor(R.color.text_color_readed);
        assertEquals(readed, ((TextView) row(again, 1).findViewById(R.id.newsHead)).getCurrentTextColor());
        assertTrue(readed != ((TextView) row(again, 0).findViewById(R.id.newsHead)).getCurrentTextColor());

        // The row's button opens that magazine's issue page with pid 3; the screen's own button
        // opens the centre.
        first.findViewById(R.id.updownrate_conc).performClick();
        assertEquals("3", ((RssList) next(activity, RssNewsActivity.class).getSerializableExtra("rss_news")).pid);
        activity.findViewById(R.id.updown_conc).performClick();
        next(activity, SubscriptionCenterActivity.class);
    }

    @Test
    public void centreSubscribesAMagazineAndSubscribedRowsIgnoreTaps() {
        // Seeds three subscriptions so those rows show as subscribed in the centre.
        prefs.edit().putString("order_rss_id", "1|3,1|2,1|1,").commit();
        ActivityController<SubscriptionCenterActivity> controller =
                Robolectric.buildActivity(SubscriptionCenterActivity.class, new Intent()).setup();
        SubscriptionCenterActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("已订阅", text(row(list, 2), R.id.ll_order));
        assertEquals("阅读量：2300", text(row(list, 2), R.id.item_listview));

        row(list, 2).findViewById(R.id.ll_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping an already-subscribed row does nothing: no toast and an unchanged order string.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1|3,1|2,1|1,", prefs.getString("order_rss_id", ""));

        assertEquals("订阅", text(row(list, 3), R.id.ll_order));
        row(list, 3).findViewById(R.id.ll_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订阅成功！", ShadowToast.getTextOfLatestToast());
        // The new pid 4 entry is prepended to the existing string.
        assertEquals("1|4,1|3,1|2,1|1,", prefs.getString("order_rss_id", ""));
        assertEquals("已订阅", text(row(list, 3), R.id.ll_order));

        // the server records it: reloaded, the magazine counts one subscriber more
        ListView swipe = list;
        // Refreshes at most 20 times until item 3's rss count reads 91, the server's count after
        // this subscription; each pass waits for the five rows to refill.
        for (int i = 0; i < 20 && !"91".equals(((RssList) swipe.getAdapter().getItem(3)).rss); i++) {
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                    activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
            waitFor(() -> swipe.getAdapter().getCount() == 5);
        }
        assertEquals("91", ((RssList) list.getAdapter().getItem(3)).rss);

        list.performItemClick(null, 0, 0);
        assertEquals("黄金周刊", ((RssList) next(activity, RssNewsActivity.class).getSerializableExtra("rss_news")).name);
        controller.pause();
        assertTrue(ShadowMobclickAgent.calls.contains("onResume SubscriptionCenterActivity"));
        assertTrue(ShadowMobclickAgent.calls.contains("onPause SubscriptionCenterActivity"));
    }

    /** Runs the main looper for half a second, long enough for the news store to answer. */
    private static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void centreListUnderAnyHostIsNotDoubledByANewViewAndIgnoresAReplyAfterItLeaves() {
        // A bare FragmentActivity shows that NewsFragment loads the centre list without its own
        // activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment centre = new NewsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        ListView list = (ListView) centre.getView().findViewById(R.id.newslistview);
        waitFor(() -> list.getAdapter().getCount() == 5);

        // Detach and attach rebuild the fragment's view; a count still of 5 after settling means
        // the reload replaced the rows instead of appending them.
        host.getSupportFragmentManager().beginTransaction().detach(centre).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(centre).commitNow();
        settle();
        assertEquals(5, list.getAdapter().getCount());

        // A refresh is started and the fragment removed at once; settle lets the late reply
        // arrive, and the test passes if handling it throws nothing.
        centre.onRefresh();
        host.getSupportFragmentManager().beginTransaction().remove(centre).commitNow();
        settle();
    }

    private ActivityController<RssNewsActivity> openIssuePage() {
        // The magazine travels as the rss_news extra; the page header reads its name and rss count
        // from it.
        RssList magazine = new RssList();
        magazine.oid = "1";
        magazine.pid = "3";
        magazine.name = "原油观察";
        magazine.read = "2300";
        magazine.rss = "520";
        magazine.logo = "http://img.example/paper/3.png";
        return Robolectric.buildActivity(RssNewsActivity.class, new Intent().putExtra("rss_news", magazine)).setup();
    }

    @Test
    public void issuePageListsItsArticlesThirtyAPageAndSubscribesOrUnsubscribes() {
        prefs.edit().putString("order_rss_id", "1|3,1|1,").commit();
        RssNewsActivity activity = openIssuePage().get();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        // 31 = 30 articles on the first page plus the footer.
        waitFor(() -> list.getAdapter().getCount() == 31);
        assertEquals("原油观察", text(activity.getWindow().getDecorView(), R.id.btn_order_center));
        assertEquals("订阅量：520", text(activity.getWindow().getDecorView(), R.id.newsRead));
        assertEquals("加载更多", text(activity.getWindow().getDecorView(), R.id.newsmore));
        list.performItemClick(null, 30, 30);
        // The next page adds two articles (33 rows); fewer than 30 makes it the last, so the
        // footer shows its all-loaded text.
        waitFor(() -> list.getAdapter().getCount() == 33);
        assertEquals("原油观察第32期", text(row(list, 31), R.id.newsHead));
        assertEquals("已全部加载完!", text(activity.getWindow().getDecorView(), R.id.newsmore));

        list.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        NewsModel2 model = (NewsModel2) next(activity, NewsDetailActivity.class).getSerializableExtra("news_model");
        assertEquals("8991", model.getNewsId());
        assertEquals("3", model.getNewsType());

        View unsubscribe = activity.findViewById(R.id.tv_rss_order);
        View subscribe = activity.findViewById(R.id.ll_order);
        assertEquals(View.VISIBLE, unsubscribe.getVisibility());
        // Unsubscribing removes the "1|3," entry and swaps the two buttons; subscribing puts the
        // entry back at the front.
        unsubscribe.performClick();
        assertEquals("已退订该栏目", ShadowToast.getTextOfLatestToast());
        assertEquals("1|1,", prefs.getString("order_rss_id", ""));
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        assertEquals("订阅成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1|3,1|1,", prefs.getString("order_rss_id", ""));
        assertEquals(View.VISIBLE, unsubscribe.getVisibility());
    }

    @Test
    public void unsubscribingTheLastSubscriptionIsRefused() {
        // With only this magazine subscribed, the unsubscribe is refused and both the string and
        // the button stay as they were.
        prefs.edit().putString("order_rss_id", "1|3,").commit();
        RssNewsActivity activity = openIssuePage().get();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        waitFor(() -> list.getAdapter().getCount() == 31);
        activity.findViewById(R.id.tv_rss_order).performClick();
        assertEquals("已是最后一个订阅栏目，无法退订该栏目", ShadowToast.getTextOfLatestToast());
        assertEquals("1|3,", prefs.getString("order_rss_id", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_rss_order).getVisibility());
    }
}
