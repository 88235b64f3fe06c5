/*
 * Robolectric tests of the tools tab, the currency converter and the gold price screen, each run
 * against a stub HTTP server that is rebuilt from ../stubs/data before every test and stopped
 * after it. A test builds an activity, uses waitUntil to let the server's reply reach the main
 * looper, and then reads views, started intents, dialogs and toasts. The analytics shadow appends
 * resume, pause and event calls to a static list, and setup empties that list so each test sees
 * only its own calls. The row and text helpers render adapter rows and read their labels, and
 * openRow clicks a row and hands back the dialog it opened.
 */
package com.pelviren.finance.a1003.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.ui.ContentWebPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.ToolsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools tab, the currency converter and the gold shop brands, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class ToolsTest {
    /**
     * Rebuilt for each test; the failure test stops it before the gold screen starts so that
     * screen's request fails.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The list is static and outlives a test, so without this the exact-list assertions would
        // also see calls from earlier tests.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        // The handlers are installed before start, so the first request an activity sends during
        // setup already gets an answer.
        ToolsStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the server's reply has been handled. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, about five seconds in all. The sleep gives
        // background network threads time to post their results, and the idle then runs those
        // posts on the main looper. The loop stops as soon as done holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside row; a missing id gives null and a
        // NullPointerException, and another view type gives a ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new view with no recycled one, so the row reflects the adapter's
        // current data even before the list lays it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static ListView ratesOf(CurrencyConverterA converter) throws InterruptedException {
        final ListView list = (ListView) converter.findViewById(R.id.listview);
        // The converter counts as loaded once its adapter holds the 8 rates of the stub data; any
        // other count times out.
        waitUntil(() -> list.getAdapter().getCount() == 8);
        return list;
    }

    private static Dialog openRow(ListView list, int position) {
        // The click is passed the row view and an id of 0. The latest dialog is returned at once
        // with no looper idle, so this relies on the click showing its dialog synchronously.
        list.performItemClick(row(list, position), position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void toolsTabShowsItsAdAndOpensTheConverterAndTheCalculatorPage() throws Exception {
        // Seeds the ad preferences before the screen is built, so the openAD label can show the
        // stored title; both keys are the prefix followed by the ad name.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", 0).edit()
                .putString("keyADVERT_GOLD_PRICE", "ADVERT_GOLD_PRICE").putString("titleADVERT_GOLD_PRICE", "开户有礼").commit();
        // as the tab shell starts its fifth tab
        CurrencyConverterActivity tools = Robolectric.buildActivity(CurrencyConverterActivity.class, new Intent()).setup().get();
        assertEquals("开户有礼", ((TextView) tools.findViewById(R.id.openAD)).getText().toString());

        // getNextStartedActivity pops intents in order, so this first click's converter intent has
        // to be taken before the second click's intent is read.
        tools.findViewById(R.id.layout_a1003_hlhs).performClick();
        assertEquals(CurrencyConverterA.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        tools.findViewById(R.id.layout_a1003_cygj).performClick();
        Intent page = shadowOf(tools).getNextStartedActivity();
        assertEquals(ContentWebPage.class.getName(), page.getComponent().getClassName());
        assertEquals("http://calculator.example/MobileToolCalculator/index.html", page.getStringExtra("web_url"));
        assertEquals(tools.getString(R.string.a1003_list_touzixiaofei), page.getStringExtra("web_title"));
        // Exact order: the resume recorded during setup, then one event for each of the two
        // clicks.
        assertEquals(Arrays.asList("onResume CurrencyConverterActivity", "M_TOOL_FOREX", "TOOL_CONSUME"), ShadowMobclickAgent.calls);
        // The back button finishes the screen, and nothing is started.
        tools.findViewById(R.id.last).performClick();
        assertTrue(tools.isFinishing());
    }

    @Test
    public void converterListsTheRatesPer100Units() throws Exception {
        ActivityController<CurrencyConverterA> controller = Robolectric.buildActivity(CurrencyConverterA.class, new Intent()).setup();
        ListView list = ratesOf(controller.get());
        View usd = row(list, 0);
        // The ids are used as they stand: for the first rate, product and price hold the name and
        // the code, degree holds the base amount of 100, and unit and updatetime hold the amount
        // for that base.
        assertEquals(Arrays.asList("美元", "USD", "14.08", "100", "14.08"), Arrays.asList(text(usd, R.id.product),
                text(usd, R.id.price), text(usd, R.id.unit), text(usd, R.id.degree), text(usd, R.id.updatetime)));
        // the thousands comma is stripped before the rate is worked out
        assertEquals("2061.90", text(row(list, 2), R.id.updatetime));

        // Pausing adds the screen's pause, so the list holds exactly this screen's resume and
        // pause.
        controller.pause();
        assertEquals(Arrays.asList("onResume CurrencyConverterA", "onPause CurrencyConverterA"), ShadowMobclickAgent.calls);
    }

    @Test
    public void exchangeDialogConvertsBothWaysWithSwapAndTheRowKeepsTheResult() throws Exception {
        CurrencyConverterA converter = Robolectric.buildActivity(CurrencyConverterA.class, new Intent()).setup().get();
        ListView list = ratesOf(converter);
        // amounts filled in from the list keep their thousands comma, which editing strips
        Dialog yen = openRow(list, 2);
        // A field filled in from the list keeps the row's text, comma included.
        assertEquals("2,061.90", text(yen, R.id.exchange1_num));
        ((EditText) yen.findViewById(R.id.exchange1_num)).append("0");
        assertEquals("100.00", text(yen, R.id.exchange2_num));
        yen.findViewById(R.id.cancel).performClick();
        assertFalse(yen.isShowing());

        // The first row opens in the list's direction: 14.08 of the row's currency against 100.
        Dialog dialog = openRow(list, 0);
        assertEquals("美元", text(dialog, R.id.exchange1));
        assertEquals("14.08", text(dialog, R.id.exchange1_num));
        assertEquals("人民币", text(dialog, R.id.exchange2));
        assertEquals("100", text(dialog, R.id.exchange2_num));

        EditText amount = (EditText) dialog.findViewById(R.id.exchange1_num);
        amount.setText("28.16");
        // 28.16 is twice 14.08, so the other side doubles 100 to 200.00, shown with two decimals.
        assertEquals("200.00", text(dialog, R.id.exchange2_num));
        amount.setText("");
        // An emptied field gives "0" on the other side instead of an error.
        assertEquals("0", text(dialog, R.id.exchange2_num));
        // a decimal point typed first is no amount yet
        amount.setText(".");
        assertEquals("0", text(dialog, R.id.exchange2_num));

        // The swap exchanges names and direction. After it, 500 converts as 500 × 14.08 / 100 =
        // 70.40.
        dialog.findViewById(R.id.change).performClick();
        assertEquals("人民币", text(dialog, R.id.exchange1));
        assertEquals("美元", text(dialog, R.id.exchange2));
        amount.setText("500");
        assertEquals("70.40", text(dialog, R.id.exchange2_num));

        // Confirming closes the dialog and writes the amounts into the row; the idle runs the list
        // refresh before the checks.
        dialog.findViewById(R.id.changeall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The row now shows the confirmed pair, 70.40 against 500, in place of the rate pair.
        assertEquals("70.40", text(row(list, 0), R.id.unit));
        assertEquals("500", text(row(list, 0), R.id.degree));

        // the next dialog opens the way the last one was confirmed, with the amounts of the row
        Dialog again = openRow(list, 0);
        assertEquals("人民币", text(again, R.id.exchange1));
        assertEquals("500", text(again, R.id.exchange1_num));
        again.findViewById(R.id.cancel).performClick();

        // Reset is awaited rather than checked at once, because the row returns to 14.08 only
        // after the looper has run; the next dialog then opens in the original direction again.
        converter.findViewById(R.id.reset).performClick();
        waitUntil(() -> "14.08".equals(text(row(list, 0), R.id.unit)));
        assertEquals("美元", text(openRow(list, 0), R.id.exchange1));
    }

    @Test
    public void goldPricesListTheBrands() throws Exception {
        GoldPriceActivity gold = Robolectric.buildActivity(GoldPriceActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) gold.findViewById(R.id.listview);
        // The adapter is set only once the brands have arrived, so a null adapter means the screen
        // is still loading.
        waitUntil(() -> list.getAdapter() != null);
        ListAdapter brands = list.getAdapter();
        // The five stub brands; the adapter items are the brand names themselves.
        assertEquals(5, brands.getCount());
        assertEquals("周大福", brands.getItem(0));
        assertEquals("菜百首饰", brands.getItem(4));
    }

    @Test
    public void goldPricesSayWhenTheServerFails() throws Exception {
        // With the server down before the screen starts, the screen's request fails and the screen
        // reports it with a toast, which the wait polls for.
        server.stop();
        Robolectric.buildActivity(GoldPriceActivity.class, new Intent()).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
