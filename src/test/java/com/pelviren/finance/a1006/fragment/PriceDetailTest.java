/*
 * Tests PriceDetailActivity under Robolectric against the same stub server setup as LandKlineTest,
 * reusing its quote extras and kChart lookup. It covers the header before and after the first
 * pushed price, and the day K-line's bar panel and indicator popup. It also covers the hand-off to
 * and from the landscape screen through an intent and the a1006_land preferences, plus the tick
 * panel's push updates. Finally it checks the ten-entry watchlist limit, and the header layout and
 * toolbar icon at a 360dp width.
 */
package com.pelviren.finance.a1006.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.a1006.alert.LandKlineActivity;
import com.pelviren.finance.a1006.alert.PriceDetailActivity;
import com.pelviren.finance.db.CustomPriceDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import stubserver.QuoteStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail screen with its charts, tick list and watchlist button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class PriceDetailTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The recorded analytics calls live in a static list, so they are cleared before each
        // test.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Tracked activities are closed before the stub server goes down.
        QuoteTests.closeAll();
        server.stop();
    }

    private static String text(PriceDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns whichever fragment fills the chart container; callers check its type themselves.
     */
    private static Fragment chart(PriceDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ActivityController<PriceDetailActivity> open(Intent intent) {
        // Runs the activity through setup and registers it so stopServer closes it.
        return QuoteTests.track(Robolectric.buildActivity(PriceDetailActivity.class, intent).setup());
    }

    private static int watchCount(Context context, String flag) {
        // Uses a new DAO per call and closes it after counting, so no handle outlives the check.
        CustomPriceDao dao = new CustomPriceDao(context, flag);
        int count = dao.count();
        dao.close();
        return count;
    }

    @Test
    public void headerShowsPriceAndChangeAndTheTimeShareChartLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PriceDetailActivity> controller = QuoteTests.track(Robolectric.buildActivity(
                PriceDetailActivity.class, LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class))));
        // before the screen resumes (and its chart subscribes to pushes) the header is the row's quote
        final PriceDetailActivity activity = controller.create().get();
        // With only create run, idling the looper settles the layout while the header still
        // reflects the extras.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("现货黄金", text(activity, R.id.title));
        assertEquals("1928.18", text(activity, R.id.nowvalue));
        // The change shows an explicit plus sign, and the rate also gets a percent sign.
        assertEquals("+7.68", text(activity, R.id.updownvalue));
        assertEquals("+0.40%", text(activity, R.id.updownpercent));
        // A positive change colours the price with red_graph.
        assertEquals(app.getResources().getColor(R.color.red_graph),
                ((TextView) activity.findViewById(R.id.nowvalue)).getCurrentTextColor());
        assertEquals("1920.50", text(activity, R.id.closevalue));

        controller.start().resume().visible();
        QuoteTests.waitFor(() -> chart(activity) instanceof Line_time_Fragment
                && !((TimeLineChartView) chart(activity).getView()).points.isEmpty());
        // The slot count matches the p_draw extra of 1440.
        assertEquals(1440, ((TimeLineChartView) chart(activity).getView()).slots);
        // the server's first push on the subscription moves the header to its next price
        QuoteTests.waitFor(() -> "1930.10".equals(text(activity, R.id.nowvalue)));
        // 1930.10 - 1920.50 = 9.60, so the change is recomputed against the last close from the
        // extras.
        assertEquals("+9.60", text(activity, R.id.updownvalue));

        controller.pause();
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList(
                "onResume PriceDetailActivity", "onPause PriceDetailActivity")));
    }

    @Test
    public void dayKLineShowsItsLastBarAndAnIndicatorRedrawsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PriceDetailActivity activity = open(LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class))).get();
        // Switching to the day period replaces the time-share chart with a K-line chart.
        activity.findViewById(R.id.btn_kline_day).performClick();
        QuoteTests.waitFor(() -> LandKlineTest.kChart(activity) != null && LandKlineTest.kChart(activity).bars.size() == 120);
        // Lets posted, delayed main-looper work run before the bar panel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the bar panel shows the last bar: today's date and the current price as its close
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_price_value).getVisibility());
        KLineChartView bars = LandKlineTest.kChart(activity);
        // The close and time come from the last of the 120 bars, index 119. tv_time holds only the
        // date, the part of the bar time before the space.
        assertEquals(bars.bars.get(119).getClose(), text(activity, R.id.tv_close));
        assertEquals(LandKlineTest.kChart(activity).bars.get(119).getTime().split(" ")[0], text(activity, R.id.tv_time));

        activity.findViewById(R.id.btn_kline_index).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.kline_index_kdj).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KDJ", text(activity, R.id.btn_kline_index));
        // KDJ is index 3 on the chart.
        assertEquals(3, LandKlineTest.kChart(activity).index);

        // a tap on the K-line chart opens the landscape screen with the same period and indicator
        View chartView = LandKlineTest.kChart(activity);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point and instant make a tap rather than a drag.
        chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        chartView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        // Robolectric records started activities instead of launching them, so the intent can be
        // read back.
        Intent land = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandKlineActivity.class.getName(), land.getComponent().getClassName());
        assertEquals("day", land.getStringExtra("timeflag"));
        assertEquals(3, land.getIntExtra("indexValue", -1));
        assertTrue(land.getBooleanExtra("k_flag", false));
    }

    @Test
    public void landscapeChoicesComeBackThroughTheLandPrefs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the landscape screen leaves behind on pause: the week K-line with CCI
        app.getSharedPreferences("a1006_land", Context.MODE_PRIVATE).edit().putString("k_flag", "true")
                .putString("timeflag", "week").putInt("indexValue", 4).putInt("timeValue", -1)
                .putString("tickFlagLand", "tickFlagLand").commit();
        final PriceDetailActivity activity = open(LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class))).get();
        // The intent carries no K-line extras, yet the K-line chart opens from the stored prefs.
        QuoteTests.waitFor(() -> LandKlineTest.kChart(activity) != null && LandKlineTest.kChart(activity).bars.size() == 120);
        assertEquals("CCI", text(activity, R.id.btn_kline_index));
        assertEquals(4, LandKlineTest.kChart(activity).index);
        String t1 = LandKlineTest.kChart(activity).bars.get(118).getTime();
        String t2 = LandKlineTest.kChart(activity).bars.get(119).getTime();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // a week apart (give or take a summer-time hour)
        assertTrue(Math.abs(f.parse(t2).getTime() - f.parse(t1).getTime() - 7L * 24 * 3600 * 1000) <= 3600 * 1000);
        // the prefs are used once
        assertTrue(app.getSharedPreferences("a1006_land", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void tickToggleShowsTheTradesAndAPushAddsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PriceDetailActivity activity = open(LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class))).get();
        // The tick panel starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_fenbi).getVisibility());
        activity.findViewById(R.id.btn_fenbi).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_fenbi).getVisibility());
        QuoteTests.waitFor(() -> Line_tick_Fragment2.ticks.size() >= 10);
        final ListView ticks = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_fenbi).getView();
        // The count after the initial load, to compare against once a push arrives.
        final int loaded = Line_tick_Fragment2.ticks.size();
        // the server pushes every two seconds to the chart's subscription; the header shows the
        // new price and the tick list puts it on top
        QuoteTests.waitFor(() -> Line_tick_Fragment2.ticks.size() > loaded);
        // The newest trade sits at index 0 and carries the quote's code.
        assertEquals("XAU", Line_tick_Fragment2.ticks.get(0).getCode());
        assertEquals(Line_tick_Fragment2.ticks.get(0).getLast(), text(activity, R.id.nowvalue));
        // The adapter grew by exactly one row.
        assertEquals(loaded + 1, ticks.getAdapter().getCount());
    }

    @Test
    public void watchlistButtonAddsAndRemovesUpToTenAndAMissingFlagMeansHq() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class));
        // Without a flag extra, the button must still save under hq.
        intent.removeExtra("flag");
        PriceDetailActivity activity = open(intent).get();
        activity.findViewById(R.id.addbtn).performClick();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        // One row under hq and none under flag_yb.
        assertEquals(1, watchCount(app, "hq"));
        assertEquals(0, watchCount(app, "flag_yb"));
        activity.findViewById(R.id.addbtn).performClick();
        assertEquals("删除自选成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, watchCount(app, "hq"));

        // Fills the hq watchlist to ten directly, without going through the button.
        for (int i = 0; i < 10; i++) {
            QuoteTests.addWatch(app, "hq", "WH", "C" + i, "品种" + i);
        }
        // An eleventh add is refused with a toast, and the count stays at 10.
        activity.findViewById(R.id.addbtn).performClick();
        assertEquals("最多10条自选", ShadowToast.getTextOfLatestToast());
        assertEquals(10, watchCount(app, "hq"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void headerValuesKeepToOneLineAndTheBackArrowIsLightAt360dp() {
        Application app = RuntimeEnvironment.getApplication();
        PriceDetailActivity activity = open(LandKlineTest.quoteExtras(new Intent(app, PriceDetailActivity.class))).get();
        for (int id : new int[] {R.id.openvalue, R.id.highvalue, R.id.lowvalue, R.id.closevalue}) {
            // Each of the open, high, low and last-close values must fit on one line at this
            // width.
            assertEquals(1, ((TextView) activity.findViewById(id)).getLineCount());
        }
        // the arrow drawn on the night toolbar: its strokes are light
        Drawable back = ((Toolbar) activity.findViewById(R.id.my_awesome_toolbar)).getNavigationIcon();
        // Draws the navigation icon at its intrinsic size onto an ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(back.getIntrinsicWidth(), back.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        back.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        back.draw(new Canvas(bitmap));
        int brightest = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only pixels with alpha above 200 count, which leaves out the transparent
                // background and faint edges. Only their red channel is measured.
                if (Color.alpha(bitmap.getPixel(x, y)) > 200) {
                    brightest = Math.max(brightest, Color.red(bitmap.getPixel(x, y)));
                }
            }
        }
        // Some stroke pixel must have red above 200 for the arrow to count as light.
        assertTrue(brightest > 200);
    }
}
