/*
 * Drives LandKlineActivity under Robolectric against a stub quote server fed from data files. One
 * test opens it on a day K-line with BOLL, switches the indicator through the popup and reads back
 * what pausing saves to the a1006_land preferences. The other opens it on the time-share chart,
 * switches to 15-minute bars and toggles the tick panel. PriceDetailTest reuses quoteExtras and
 * kChart.
 */
package com.pelviren.finance.a1006.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.a1006.alert.LandKlineActivity;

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
import java.time.Duration;
import java.util.Arrays;

import stubserver.QuoteStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landscape K-line screen restores the period and indicator and hands them back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class LandKlineTest {
    /**
     * A fresh stub server per test, started in startServer and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Analytics calls are recorded in a static list, so it is cleared to keep one test's
        // onResume/onPause entries from satisfying another test's assertions.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Activities registered through QuoteTests.track are closed before the server stops.
        QuoteTests.closeAll();
        server.stop();
    }

    /** The quote extras a list row hands to the detail screen, for 现货黄金. */
    static Intent quoteExtras(Intent intent) {
        // putExtra returns the same intent, so the chain fills and returns the caller's intent.
        // Every value is a string, including the prices, the epoch time and the decimal count.
        return intent.putExtra("flag", "hq").putExtra("code", "XAU").putExtra("name", "现货黄金")
                .putExtra("selected", "WGJS").putExtra("ex", "WGJS").putExtra("ex_name", "黄金")
                .putExtra("decimal", "2").putExtra("last", "1928.18").putExtra("open", "1922.42")
                .putExtra("high", "1932.02").putExtra("low", "1916.66").putExtra("lastclose", "1920.50")
                .putExtra("updown", "7.68").putExtra("updownrate", "0.40").putExtra("time", "1433160000")
                .putExtra("p_start", "0600").putExtra("p_middle", "1200").putExtra("p_end", "0500")
                .putExtra("p_draw", "1440");
    }

    static KLineChartView kChart(FragmentActivity activity) {
        // Looks up whatever fragment currently fills the chart container.
        Fragment chart = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Null while the container holds any other fragment, such as the time-share chart, so
        // waitFor conditions can poll until the K-line chart is in place.
        return chart instanceof Line_k_Fragment ? (KLineChartView) chart.getView() : null;
    }

    @Test
    public void restoresTheDayChartWithItsIndicatorAndSavesTheNewChoiceOnPause() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the portrait screen opens it from a day K-line with BOLL
        Intent intent = quoteExtras(new Intent(app, LandKlineActivity.class))
                .putExtra("show_flag", false).putExtra("k_flag", true).putExtra("timeflag", "day")
                .putExtra("indexValue", 2).putExtra("timeValue", -1).putExtra("checkedIndex", 1);
        // The controller is kept so the test can pause the activity later; setup runs it through
        // create, start, resume and visible.
        ActivityController<LandKlineActivity> controller = QuoteTests.track(Robolectric.buildActivity(LandKlineActivity.class, intent).setup());
        final LandKlineActivity activity = controller.get();
        // The stub data yields 120 bars, and the wait ends only once all of them have loaded.
        QuoteTests.waitFor(() -> kChart(activity) != null && kChart(activity).bars.size() == 120);
        // the indicator receiver is registered 200 ms after the K-line chart is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // indexValue 2 arrives as BOLL, both on the button label and on the chart's index.
        assertEquals("BOLL", ((TextView) activity.findViewById(R.id.btn_kline_index)).getText().toString());
        assertEquals(2, kChart(activity).index);
        assertEquals("现货黄金", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // the indicator button opens the popup; RSI redraws the chart
        activity.findViewById(R.id.btn_kline_index).performClick();
        // The most recently shown popup is the one the indicator button just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.kline_index_rsi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RSI", ((TextView) activity.findViewById(R.id.btn_kline_index)).getText().toString());
        assertEquals(1, kChart(activity).index);

        // Pausing writes the current choices: k_flag as the string "true", and indexValue as 1 for
        // RSI rather than the 2 the screen opened with. The -9 default makes a missing key fail.
        controller.pause();
        SharedPreferences land = app.getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
        assertEquals("true", land.getString("k_flag", ""));
        assertEquals("day", land.getString("timeflag", ""));
        assertEquals(1, land.getInt("indexValue", -9));
        assertEquals("tickFlagLand", land.getString("tickFlagLand", ""));
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList(
                "onResume LandKlineActivity", "onPause LandKlineActivity")));
    }

    @Test
    public void minutePeriodsAskForTheirBarsAndTheTickPanelTogglesOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With k_flag false and no period extras, the screen opens on the time-share chart.
        Intent intent = quoteExtras(new Intent(app, LandKlineActivity.class)).putExtra("k_flag", false);
        final LandKlineActivity activity = QuoteTests.track(Robolectric.buildActivity(LandKlineActivity.class, intent).setup()).get();
        QuoteTests.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof Line_time_Fragment);
        // The indicator button stays disabled while the time-share chart is shown.
        assertTrue(!activity.findViewById(R.id.btn_kline_index).isEnabled());

        activity.findViewById(R.id.btn_kline_min).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.kline_min15).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing 15 minutes swaps in a K-line chart, so the wait can reuse kChart.
        QuoteTests.waitFor(() -> kChart(activity) != null && kChart(activity).bars.size() == 120);
        assertEquals("15分钟", ((TextView) activity.findViewById(R.id.btn_kline_min)).getText().toString());
        // 15-minute bars: consecutive bar times are a quarter of an hour apart
        String t1 = kChart(activity).bars.get(118).getTime();
        String t2 = kChart(activity).bars.get(119).getTime();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The last two bars must be 15 * 60 * 1000 = 900000 ms apart.
        assertEquals(15 * 60 * 1000, f.parse(t2).getTime() - f.parse(t1).getTime());

        activity.findViewById(R.id.btn_fenbi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.fragment_fenbi).getVisibility());
        // Line_tick_Fragment2.ticks is static, and the wait holds until the panel has loaded at
        // least ten trades.
        QuoteTests.waitFor(() -> Line_tick_Fragment2.ticks.size() >= 10);
        activity.findViewById(R.id.btn_fenbi).performClick();
        // The second tap hides the panel at once, without idling the looper.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fragment_fenbi).getVisibility());
    }
}
