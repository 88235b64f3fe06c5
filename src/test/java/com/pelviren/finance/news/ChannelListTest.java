/*
 * Opens the news tab against stub news and quote servers and checks the stock channel's list. That
 * list has a header row with three prices, read marks that survive a pause and resume, and a
 * footer that pages in more items. The test finds the NEWS_GU_SHI page among the tab container's
 * child fragments and waits through the shared QuoteTests poller. The activity controller is
 * tracked so that @After can close it before the server stops.
 */
package com.pelviren.finance.news;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.news.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.NewsStore;
import stubserver.QuoteStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first channel of the news tab with its price strip, read marks and next page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class ChannelListTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        NewsStore.install(server);
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Closes the activities registered with QuoteTests.track before the server they talk to is
        // stopped.
        QuoteTests.closeAll();
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int titleColor(ListView list, int position) {
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible one; for example, position 30 with row 20 first on screen is child
        // 10.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.newsHead)).getCurrentTextColor();
    }

    @Test
    public void stockChannelShowsThePriceStripMarksReadRowsAndPagesOn() throws Exception {
        // the tab shell sets the news type before it starts the news tab
        NewsActivity.newsType = "1";
        // a finger on the screen: no row is kept selected when the list fills
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<NewsActivity> controller = QuoteTests.track(Robolectric.buildActivity(NewsActivity.class).setup());
        Fragment tabs = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment first = null;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if ("NEWS_GU_SHI".equals(page.getArguments().getString("news_column"))) first = page;
        }
        final ListView list = (ListView) first.getView().findViewById(R.id.newslistview);
        // A count of 31 is the 30 first-page items plus the footer row. A non-empty third price
        // means the quote reply has reached the header too.
        QuoteTests.waitFor(() -> list.getAdapter().getCount() == 31 && list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.pricebg03).length() > 0);

        // header row: 外汇 USD, 黄金 XAU, NYMEX CONC from custom.php, change over last price
        View header = list.getChildAt(0);
        assertEquals("股市要闻第1条", text(header, R.id.newsHead));
        assertEquals("外汇", text(header, R.id.last_usd));
        assertEquals("104.6319", text(header, R.id.pricebg01));
        assertEquals("0.40%", text(header, R.id.last_arrow_usd));
        assertEquals("黄金", text(header, R.id.last_xau));
        assertEquals("1928.18", text(header, R.id.pricebg02));
        assertEquals("NYMEX", text(header, R.id.last_conc));
        assertEquals("0.39%", text(header, R.id.last_arrow_conc));
        int up = controller.get().getResources().getColor(R.color.up_color);
        // A rising quote is drawn in up_color.
        assertEquals(up, ((TextView) header.findViewById(R.id.pricebg01)).getCurrentTextColor());

        // a tapped row is stored as read and shows read when the tab comes back
        String id = ((News) list.getAdapter().getItem(2)).getNewsId();
        list.performItemClick(list.getChildAt(2), 2, 2);
        QuoteTests.waitFor(() -> controller.get().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE)
                .getString("read_news_id", "").equals("," + id));
        controller.pause().resume();
        QuoteTests.waitFor(() -> true); // the resume's re-marking runs
        int read = controller.get().getResources().getColor(R.color.text_color_readed);
        assertEquals(read, titleColor(list, 2));
        // Row 1 was never tapped, so its title must keep a colour other than the read one.
        assertTrue(read != titleColor(list, 1));

        // the footer loads the 15 after the 30th; fewer than 30 is the last page
        list.setSelection(30);
        QuoteTests.waitFor(() -> list.getLastVisiblePosition() == 30);
        View footer = list.getChildAt(30 - list.getFirstVisiblePosition());
        assertEquals("加载更多...", text(footer, R.id.newsmore));
        list.performItemClick(footer, 30, 30);
        // 46 = 30 first-page items + 15 from the next page + the footer; since 15 is fewer than
        // 30, the footer switches to its all-loaded text.
        QuoteTests.waitFor(() -> list.getAdapter().getCount() == 46);
        // Position 30 now holds the 31st item, and the footer has moved to the end.
        assertEquals("股市要闻第31条", ((News) list.getAdapter().getItem(30)).getNewsTitle());
        assertEquals("已全部加载完！", text(footer, R.id.newsmore));
    }
}
