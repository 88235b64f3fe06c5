package com.pelviren.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import stubserver.ToolsStore;

import static com.pelviren.finance.a1003.ui.ToolsTest.waitUntil;
import static org.junit.Assert.assertEquals;

/** Jobs 42, 34, 35 and 36: analyst Q&A, live flash news and the stock news flash, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AnalystAndLiveTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        ToolsStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a screen the way home's buttons do (no extras). */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForRows(final ListView list, final int count) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void analystQaListsTheAnalystsAndPagesOfAnswers() throws Exception {
        AnalystQaActivity qa = start(AnalystQaActivity.class);
        ListView analysts = (ListView) qa.findViewById(R.id.analyst_list);
        ListView answers = (ListView) qa.findViewById(R.id.qa_list);
        waitForRows(analysts, 3);
        waitForRows(answers, 10);
        assertEquals("李华", analysts.getAdapter().getItem(1));
        assertEquals("黄金短线还能追多吗？（24）", text(answers, 0, R.id.question));
        assertEquals("1980上方偏多，跌破1965止损。", text(answers, 0, R.id.answer));
        assertEquals("王明  2026-12-16 10:59", text(answers, 0, R.id.name));

        qa.findViewById(R.id.more).performClick();
        waitForRows(answers, 20);

        // one analyst: only his answers, from page 1 again
        analysts.performItemClick(analysts, 1, 1);
        waitForRows(answers, 8);
        for (int i = 0; i < 8; i++) {
            assertEquals("李华", text(answers, i, R.id.name).split(" ")[0]);
        }
        qa.findViewById(R.id.more).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        assertEquals(8, answers.getAdapter().getCount());
    }

    @Test
    public void flashNewsLoadsTheNewestPageThenOlderOnesByNid() throws Exception {
        FreshNewsActivity live = start(FreshNewsActivity.class);
        ListView list = (ListView) live.findViewById(R.id.listview);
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

    @Test
    public void stockLiveShowsTheServersStockNewsFlashList() throws Exception {
        StockLiveActivity stock = start(StockLiveActivity.class);
        ListView list = (ListView) stock.findViewById(R.id.listview);
        waitForRows(list, 20);
        assertEquals("沪指午后翻红", text(list, 0, R.id.title));
        assertEquals("2026-12-16 14:59", text(list, 0, R.id.time));

        stock.findViewById(R.id.more).performClick();
        waitForRows(list, 30);
        assertEquals("半导体板块午后拉升", text(list, 29, R.id.title));
    }
}
