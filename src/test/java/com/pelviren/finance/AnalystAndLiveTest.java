/*
 * Robolectric tests of the analyst Q&A, live flash news and stock news screens against a local
 * server with quote and tools stores. start() keeps the latest controller in screen, and teardown
 * pauses, stops and destroys it before stopping the server. waitForRows polls with
 * ToolsTest.waitUntil. The push tests rely on tools.publish(), which returns false until the
 * screen has subscribed, and on LoginPrefs settings written before the screen starts.
 */
package com.pelviren.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.analyst.AnalystQaActivity;
import com.pelviren.finance.live.StockLiveActivity;
import com.pelviren.finance.m1005.activity.FreshNewsActivity;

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
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import stubserver.QuoteStore;
import stubserver.StubServer;
import stubserver.ToolsStore;

import static com.pelviren.finance.a1003.ui.ToolsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Analyst Q&A, live flash news (pages and UDP pushes) and the stock news flash, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AnalystAndLiveTest {
    private StubServer server;
    private ToolsStore tools;
    /**
     * Every test calls start(), so screen is set when teardown runs.
     */
    private ActivityController<?> screen;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        tools = ToolsStore.install(server, QuoteStore.install(server));
        server.start();
    }

    @After
    public void stopServer() {
        // leaves the screen as the next one would, so its push stops
        screen.pause().stop().destroy();
        server.stop();
    }

    /** Starts a screen the way home's buttons do (no extras). */
    private <T extends Activity> T start(Class<T> type) {
        // buildActivity sets the component on the empty intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent()).setup();
        screen = controller;
        return controller.get();
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView inflates a fresh row for each lookup.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForRows(final ListView list, final int count) throws InterruptedException {
        // The adapter is null until the first reply is applied, so the null check comes first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void analystQaListsTheAnalystsAndPagesOfAnswers() throws Exception {
        AnalystQaActivity qa = start(AnalystQaActivity.class);
        ListView analysts = (ListView) qa.findViewById(R.id.analyst_list);
        ListView answers = (ListView) qa.findViewById(R.id.qa_list);
        // There are three analysts, and the first page holds ten answers.
        waitForRows(analysts, 3);
        waitForRows(answers, 10);
        assertEquals("李华", analysts.getAdapter().getItem(1));
        assertEquals("黄金短线还能追多吗？（24）", text(answers, 0, R.id.question));
        assertEquals("1980上方偏多，跌破1965止损。", text(answers, 0, R.id.answer));
        // The name field joins the analyst's name and the time with two spaces.
        assertEquals("王明  2026-12-16 10:59", text(answers, 0, R.id.name));

        // "More" appends the next ten answers, which makes 20.
        qa.findViewById(R.id.more).performClick();
        waitForRows(answers, 20);

        // one analyst: only his answers, from page 1 again
        analysts.performItemClick(analysts, 1, 1);
        waitForRows(answers, 8);
        for (int i = 0; i < 8; i++) {
            // split(" ")[0] keeps the text before the first space, which is the name.
            assertEquals("李华", text(answers, i, R.id.name).split(" ")[0]);
        }
        // That analyst has only eight answers, so "more" shows the all-loaded toast and adds
        // nothing.
        qa.findViewById(R.id.more).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        assertEquals(8, answers.getAdapter().getCount());
    }

    @Test
    public void flashNewsLoadsTheNewestPageThenOlderOnesByNid() throws Exception {
        FreshNewsActivity live = start(FreshNewsActivity.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
        // Pages hold 20 items: the counts go 20, then 40, then 45, where the last page has five
        // items, and a fourth click finds nothing more.
        waitForRows(list, 20);
        assertEquals("【快讯】美联储维持利率不变", text(list, 0, R.id.title));
        assertEquals("2026-12-16 10:59", text(list, 0, R.id.time));

        live.findViewById(R.id.more).performClick();
        waitForRows(list, 40);
        live.findViewById(R.id.more).performClick();
        waitForRows(list, 45);
        assertEquals("【快讯】美国上周初请失业金人数低于预期", text(list, 44, R.id.title));
        live.findViewById(R.id.more).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
    }

    /** The server's next flash item, once the screen has subscribed to the push. */
    private void publishWhenSubscribed() throws Exception {
        // The loop gives up after 500 tries of 10 ms and returns without failing. An item that was
        // never published then shows up as a timeout in the next waitForRows.
        for (int i = 0; i < 500 && !tools.publish(); i++) {
            Thread.sleep(10);
        }
    }

    /** Makes it that hour of the day here (the default time zone). */
    private static void setHour(int hour) {
        // The offset maps hour minus the current UTC hour into -12 to +11. For hour 23 at 05 UTC:
        // (18 + 36) % 24 - 12 = -6, which gives "GMT-06:00", and 5 - 6 is 23. For hour 12 at 20
        // UTC: (-8 + 36) % 24 - 12 = -8, which gives "GMT-08:00".
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", ((hour - utc) % 24 + 36) % 24 - 12)));
    }

    @Test
    public void flashNewsShowsPushedItemsOfTheChosenLevelsOnTop() throws Exception {
        FreshNewsActivity live = start(FreshNewsActivity.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
        waitForRows(list, 20);

        // 重要电讯 (level 1) are off by default, 加红电讯 (level 3) on
        publishWhenSubscribed();
        tools.publish();
        waitForRows(list, 21);
        assertEquals("【快讯】现货黄金短线拉升，站上1990美元", text(list, 0, R.id.title));
        assertEquals("【快讯】美联储维持利率不变", text(list, 1, R.id.title));
    }

    @Test
    public void pushedFlashNewsBeepsUnlessTheSoundIsOffOrNightSilenceHoldsAtNight() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The low and mid levels are switched on so that each item published in this test adds a
        // row.
        LoginPrefs.setLiveStateLow(app, true);
        LoginPrefs.setLiveStateMid(app, true);
        // Clearing the recorded tones makes the counts below start from zero.
        ShadowToneGenerator.reset();
        FreshNewsActivity live = start(FreshNewsActivity.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
        waitForRows(list, 20);
        // The default zone is saved here and restored in finally, because setHour changes it for
        // the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            setHour(12);
            publishWhenSubscribed();
            waitForRows(list, 21);
            // At noon the push plays one tone.
            assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
            setHour(23);
            tools.publish();
            waitForRows(list, 22);
            // At 23:00 the count stays at one, so night silence suppressed the tone.
            assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
            LoginPrefs.setLiveSlientNight(app, false);
            tools.publish();
            waitForRows(list, 23);
            // With night silence off, the push beeps at night.
            assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
            LoginPrefs.setFreshNewsFaSoundsOpen(app, false);
            tools.publish();
            waitForRows(list, 24);
            // With the sound off, a shown item plays no tone.
            assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void flashNewsTakesNoPushWhenAutoRefreshIsOff() throws Exception {
        LoginPrefs.setLiveSelfFresh(RuntimeEnvironment.getApplication(), false);
        FreshNewsActivity live = start(FreshNewsActivity.class);
        waitForRows((ListView) live.findViewById(R.id.listview), 20);
        // After 300 ms with auto refresh off, no subscription exists, so publish() still returns
        // false.
        Thread.sleep(300);
        assertFalse(tools.publish());
    }

    @Test
    public void stockLiveShowsTheServersStockNewsFlashList() throws Exception {
        StockLiveActivity stock = start(StockLiveActivity.class);
        ListView list = (ListView) stock.findViewById(R.id.listview);
        // The stock list shows 20 items at first, and "more" adds ten to reach 30.
        waitForRows(list, 20);
        assertEquals("沪指午后翻红", text(list, 0, R.id.title));
        assertEquals("2026-12-16 14:59", text(list, 0, R.id.time));

        stock.findViewById(R.id.more).performClick();
        waitForRows(list, 30);
        assertEquals("半导体板块午后拉升", text(list, 29, R.id.title));
    }
}
