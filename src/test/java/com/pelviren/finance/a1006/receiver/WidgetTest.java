/*
 * Drives the home-screen widget provider under Robolectric against a stub quote server that is
 * started before the test and stopped after it. The test adds two watchlist entries and binds
 * widget id 7 to CustomAppWidgetProvider in the shadow widget manager. It then feeds the provider
 * three broadcasts in order: update, refresh-button click and row click. Each later step reads
 * state the earlier ones left: the drawn refresh label, the stored widget string, the static
 * cached prices, the list factory's row count, and the detail intent's component, extras and
 * flags.
 */
package com.pelviren.finance.a1006.receiver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.a1006.services.WidgetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.QuoteStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget refreshes the watchlist quotes and opens a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Recreated for every test, so no stub state carries from one test to the next.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Canned responses are read from a directory relative to the working directory; the quote
        // handlers are installed before start() so they are in place when the app sends its first
        // request.
        server = new StubServer(new File("../stubs/data"));
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshLoadsTheWatchlistAndARowOpensItsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        QuoteTests.addWatch(app, "hq", "WGJS", "XAU", "现货黄金");
        QuoteTests.addWatch(app, "hq", "WH", "USD", "美元指数");
        // The id itself is arbitrary; binding it to the provider is what lets getViewFor(widgetId)
        // return the views the provider pushes through AppWidgetManager.
        int widgetId = 7;
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId,
                new ComponentName(app, CustomAppWidgetProvider.class));
        CustomAppWidgetProvider provider = new CustomAppWidgetProvider();

        // the system's update broadcast names the placed widgets in EXTRA_APPWIDGET_IDS
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        assertEquals("手动刷新", ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
                .findViewById(R.id.tv_refresh)).getText().toString());

        // the refresh button's broadcast
        provider.onReceive(app, new Intent("com.pelviren.financeautomaticWidgetSyncButtonClick")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The refresh writes the watchlist into the widget preference string as JSON, so the USD
        // watch added second must appear there.
        assertTrue(LoginPrefs.getSpAppWidgetStr(app).contains("\"code\":\"USD\""));
        // The cached list is static on the provider and follows the watch order, so index 1 is USD
        // with the name given when it was added.
        assertEquals(2, CustomAppWidgetProvider.getCachedPrices().size());
        QuoteData usd = CustomAppWidgetProvider.getCachedPrices().get(1);
        assertEquals("USD", usd.getCode());
        assertEquals("美元指数", usd.getName());

        // the rows the widget list shows
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());

        // a row's click (its fill-in position) opens the detail screen in a new task
        provider.onReceive(app, new Intent("com.pelviren.financea1006.widget.to_detail").putExtra("position", 1));
        // Position 1 selects USD, so the detail intent carries its flag, code, exchange, exchange
        // display name and the stub's last close. FLAG_ACTIVITY_NEW_TASK is required because the
        // start comes from a broadcast's Context rather than an activity.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, "com.pelviren.finance.a1006.alert.PriceDetailActivity"), detail.getComponent());
        assertEquals("hq", detail.getStringExtra("flag"));
        assertEquals("USD", detail.getStringExtra("code"));
        assertEquals("WH", detail.getStringExtra("ex"));
        assertEquals("外汇", detail.getStringExtra("ex_name"));
        assertEquals("104.2150", detail.getStringExtra("lastclose"));
        assertEquals("notification", detail.getStringExtra("come4"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, detail.getFlags());
    }
}
