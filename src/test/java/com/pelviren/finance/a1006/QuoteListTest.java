/*
 * Robolectric tests of the quote screens against a stub server loaded with the quote store. Each
 * screen is built through QuoteTests.track so that QuoteTests.closeAll, called in the After step,
 * pauses and destroys it before the server stops. sourceFlag is a static that the tests set before
 * building a screen. currentList finds the list in the pager page that is currently shown, and
 * QuoteTests.waitFor idles the main looper until that list has the rows a test expects.
 */
package com.pelviren.finance.a1006;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.a1006.alert.PriceDetailActivity;
import com.pelviren.finance.a1006.alert.PriceListActivity;
import com.pelviren.finance.a1006.alert.PriceListFbActivity;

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
import java.util.Arrays;

import stubserver.QuoteStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Market pages of quotes from the quote server, the drawer, the column header, live pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class QuoteListTest {
    private StubServer server;
    private QuoteStore store;

    @Before
    public void startServer() throws Exception {
        // The analytics list is static, so it is emptied before each test.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        store = QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Ends the tracked screens first, then the server. The tracked list is static, so clearing
        // it here keeps one test's screens out of the next.
        QuoteTests.closeAll();
        server.stop();
    }

    private static TextView cell(ListView list, int row, int id) {
        // getChildAt counts laid-out children from the first visible row, so row must be on
        // screen.
        return (TextView) list.getChildAt(row).findViewById(id);
    }

    /** Opens the quote tab as the tab shell does ("hq") and pages to a market. */
    private PriceListActivity openMarket(int page) throws Exception {
        // The flag is a static field, so it is set before the activity is built and stays set for
        // the tests that follow.
        PriceListActivity.sourceFlag = "hq";
        ActivityController<PriceListActivity> controller = QuoteTests.track(Robolectric.buildActivity(PriceListActivity.class).setup());
        final PriceListActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        QuoteTests.waitFor(() -> currentList(activity) != null && currentList(activity).getChildCount() > 0);
        return activity;
    }

    /** The list of the page the user sees (the visible page fragment of the market pager). */
    static ListView currentList(FragmentActivity activity) {
        // The market pages are child fragments of the fragment in fragment_container. The page
        // whose user-visible hint is set and whose view exists is the one on screen.
        Fragment sliding = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : sliding.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.list_view);
            }
        }
        // No page is shown yet, so callers check for null before reading rows.
        return null;
    }

    @Test
    public void marketPageShowsTheServersQuotesAndARowOpensTheDetail() throws Exception {
        // Page 1 is the gold market, with three rows in the stub data.
        PriceListActivity activity = openMarket(1);
        ListView list = currentList(activity);

        assertEquals("黄金", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("现货黄金", cell(list, 0, R.id.price_name).getText().toString());
        assertEquals("1928.18", cell(list, 0, R.id.price_last).getText().toString());
        assertEquals("7.68", cell(list, 0, R.id.price_other).getText().toString());
        assertEquals("现货白银", cell(list, 1, R.id.price_name).getText().toString());

        // The click is followed by an idle, so the detail screen has been started before the
        // intent is read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Every extra is passed as a string, the decimal count and p_draw included.
        assertEquals("hq", detail.getStringExtra("flag"));
        assertEquals("XAU", detail.getStringExtra("code"));
        assertEquals("WGJS", detail.getStringExtra("ex"));
        assertEquals("WGJS", detail.getStringExtra("selected"));
        assertEquals("黄金", detail.getStringExtra("ex_name"));
        assertEquals("2", detail.getStringExtra("decimal"));
        assertEquals("1920.50", detail.getStringExtra("lastclose"));
        assertEquals("0.40", detail.getStringExtra("updownrate"));
        assertEquals("1440", detail.getStringExtra("p_draw"));

        // Closing here records the pause before the check; the After step then finds nothing left
        // to close.
        QuoteTests.closeAll();
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList(
                "onResume PriceListActivity", "onPause PriceListActivity")));
    }

    @Test
    public void secondaryListOpensOnItsFirstMarketAndTheDrawerPagesOn() throws Exception {
        // the home screen's GUZHI button sets "hq" before it starts the screen
        PriceListFbActivity.sourceFlag = "hq";
        final PriceListFbActivity activity = QuoteTests.track(Robolectric.buildActivity(PriceListFbActivity.class).setup()).get();
        // This screen opens on its first market without paging, and that market has exactly two
        // rows.
        QuoteTests.waitFor(() -> currentList(activity) != null && currentList(activity).getChildCount() == 2);
        assertEquals("NYMEX", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("美原油连续", cell(currentList(activity), 0, R.id.price_name).getText().toString());

        // the drawer's first button opens the page after the first
        activity.findViewById(R.id.marketlist_draw_01).performClick();
        // The wait checks the first row's name as well as the count, so it passes only once the
        // next market's row is shown.
        QuoteTests.waitFor(() -> currentList(activity) != null && currentList(activity).getChildCount() == 1
                && "布伦特原油连续".equals(cell(currentList(activity), 0, R.id.price_name).getText().toString()));
        assertEquals("IPE", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingTheThirdColumnCyclesItsSixValues() throws Exception {
        PriceListActivity activity = openMarket(1);
        ListView list = currentList(activity);
        // Seven reads for six values, so the last read shows that the cycle wraps back to its
        // start.
        String[] shown = new String[7];
        for (int i = 0; i < 7; i++) {
            shown[i] = cell(list, 0, R.id.price_other).getText().toString();
            cell(list, 0, R.id.price_other).performClick();
            // Each tap is followed by an idle so the cell is redrawn before the next read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 涨跌, 涨跌幅, 开盘, 昨收, 最高价, 最低价, then 涨跌 again
        assertEquals(Arrays.asList("7.68", "0.40%", "1922.42", "1920.50", "1932.02", "1916.66", "7.68"),
                Arrays.asList(shown));
    }

    @Test
    public void aLivePacketUpdatesItsRow() throws Exception {
        // Page 2 is the currency market, whose first row is the dollar index.
        final PriceListActivity activity = openMarket(2);
        assertEquals("美元指数", cell(currentList(activity), 0, R.id.price_name).getText().toString());
        assertEquals("104.6319", cell(currentList(activity), 0, R.id.price_last).getText().toString());
        // the page asks for pushes a second after it shows; the server answers the subscription
        // at once with the next step of its price wave (last close * 1.005 for the first step)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // The wait cannot pass until a push arrives. Both figures fit a last close of 104.2150:
        // 104.2150 × 1.005 = 104.7361, and 104.7361 − 104.2150 = 0.5211.
        QuoteTests.waitFor(() -> "104.7361".equals(cell(currentList(activity), 0, R.id.price_last).getText().toString()));
        assertEquals("0.5211", cell(currentList(activity), 0, R.id.price_other).getText().toString());
        // The check only requires that the updated price cell has a background.
        assertTrue(cell(currentList(activity), 0, R.id.price_last).getBackground() != null);
    }

    @Test
    public void watchlistPageLoadsTheSavedCodesInOrderAndItsFooterOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each addWatch takes the next position, so the dollar index sits at 0 and gold at 1, and
        // the page must list them in that order.
        QuoteTests.addWatch(app, "hq", "WH", "USD", "美元指数");
        QuoteTests.addWatch(app, "hq", "WGJS", "XAU", "现货黄金");
        PriceListActivity.sourceFlag = "hq";
        final PriceListActivity activity = QuoteTests.track(Robolectric.buildActivity(PriceListActivity.class).setup()).get();
        // More than two children means the two saved rows plus the footer.
        QuoteTests.waitFor(() -> currentList(activity) != null && currentList(activity).getChildCount() > 2);
        ListView list = currentList(activity);
        assertEquals("自选", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("美元指数", cell(list, 0, R.id.price_name).getText().toString());
        assertEquals("现货黄金", cell(list, 1, R.id.price_name).getText().toString());
        // The page stores its codes in list order, joined with "|", under a key that ends with the
        // flag.
        assertEquals("USD|XAU", app.getSharedPreferences("setselectedudp", Context.MODE_PRIVATE)
                .getString("selected_udp_hq", ""));

        // Position 2 is the footer, past the two rows, and clicking it starts the editor with the
        // same flag.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelviren.finance.edit.EditCustomPriceActivity", editor.getComponent().getClassName());
        assertEquals("hq", editor.getStringExtra("flag"));

        // two markets away the pager drops the watchlist page; the one it builds again has no footer
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Jumps to pages 2, 3 and back to 0 without smooth scrolling, idling after each, so the
        // watchlist page is dropped and built again.
        for (int page : new int[] {2, 3, 0}) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two children: the rebuilt page shows both rows with no footer.
        QuoteTests.waitFor(() -> currentList(activity) != null && currentList(activity).getChildCount() == 2);
        assertEquals("美元指数", cell(currentList(activity), 0, R.id.price_name).getText().toString());
    }
}
