/*
 * Robolectric tests of price alerts against a stub server holding a quote store and a warn store.
 * They cover the set-alert screen saving to both the server and the local store and later
 * refilling from the server, and the alert list that loads a device's alerts and deletes one on
 * swipe. They also cover the delete callback used directly, the monitor service broadcasting a
 * crossed alert, and the message box's paging and clearing. Screens are built through
 * QuoteTests.track so the After step ends them before the server stops, and serverAlerts asks the
 * server directly to check what it holds.
 */
package com.pelviren.finance.a1006.alert;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.alert.ui.AlertPriceA;
import com.callaza.finance.alert.ui.MessageBoxA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.callaza.finance.a1006.net.QuoteRequest;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.a1006.services.AlertPriceS;
import com.pelviren.finance.net.TextPair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.QuoteStore;
import stubserver.StubServer;
import stubserver.WarnStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting an alert, the alert list with swipe delete, the notice box; and the monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class PriceAlertTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The analytics list is static, so it is emptied before each test.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        WarnStore.install(server, QuoteStore.install(server));
        server.start();
    }

    @After
    public void stopServer() {
        QuoteTests.closeAll();
        server.stop();
    }

    /** The server's view of a device's alerts, asked the way the app asks. */
    private static JSONArray serverAlerts(String token) throws Exception {
        // The key signs the token followed by the time value 1, which is also sent in the query.
        String url = "http://htmdata.example/15/warn/list.php?device_token=" + token + "&time=1&key="
                + com.pelviren.finance.util2.StringUtils.sign(token + "1");
        return new JSONObject(new QuoteRequest().get(url)).getJSONArray("alerts");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the store, looks up by code and closes it again, so each call sees the latest write.
     */
    private static AlertItem stored(Application app, String code) {
        AlertPriceDao dao = new AlertPriceDao(app);
        AlertItem item = dao.findByCode(code);
        dao.close();
        return item;
    }

    @Test
    public void alertIsSetOnTheServerAndInTheLocalStoreAndZeroMeansOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server keeps alerts per device token, and the check below asks for this same token.
        LoginPrefs.setSpXgDeviceToken(app, "device-0002");
        // as the detail screen's alert button starts it
        Intent intent = new Intent(app, AlertPriceA.class).putExtra("code", "XAU").putExtra("ex", "WGJS")
                .putExtra("name", "现货黄金").putExtra("ex_name", "黄金").putExtra("df", "2")
                .putExtra("price", "1928.18").putExtra("change", "+7.68").putExtra("change100", "+0.40%");
        final AlertPriceA activity = QuoteTests.track(Robolectric.buildActivity(AlertPriceA.class, intent).setup()).get();
        assertEquals("现货黄金", text(activity, R.id.title));
        assertEquals("1928.18", text(activity, R.id.tv_price));

        ((CheckBox) activity.findViewById(R.id.cb_above)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_above)).setText("1950");
        ((CheckBox) activity.findViewById(R.id.cb_below)).setChecked(true);
        // an open side with no value is not sent
        activity.findViewById(R.id.btn_save).performClick();
        // Below is checked but still empty, so save stops at this dialog and sends nothing.
        assertEquals("请输入提醒的价格或涨跌幅",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        ((EditText) activity.findViewById(R.id.et_below)).setText("1900");
        activity.findViewById(R.id.btn_save).performClick();
        // The save finishes the screen only after the server has answered, so finishing is
        // awaited.
        QuoteTests.waitFor(activity::isFinishing);
        assertEquals("价格预警设置成功", ShadowToast.getTextOfLatestToast());

        JSONObject alert = serverAlerts("device-0002").getJSONObject(0);
        assertEquals("XAU", alert.getString("code"));
        // The checked sides carry their values, and the unchecked rate side is sent as "0",
        // meaning off.
        assertEquals("1950", alert.getString("up"));
        assertEquals("1900", alert.getString("down"));
        assertEquals("0", alert.getString("rate"));
        AlertItem local = stored(app, "XAU");
        assertTrue(local.isAboveEnabled() && local.isBelowEnabled());
        assertFalse(local.isChange100Enabled());
        assertEquals("WGJS", local.getKey());
        // Saving also starts the monitor service.
        assertEquals(AlertPriceS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // with the local store emptied, opening the screen again takes the alert back from the server
        app.deleteDatabase("pricealert.db");
        final AlertPriceA again = QuoteTests.track(Robolectric.buildActivity(AlertPriceA.class, intent).setup()).get();
        // the server's answer refills the form 500 ms after it arrives
        QuoteTests.waitFor(() -> {
            // Each poll advances the looper clock 100 ms so the delayed refill can run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return ((CheckBox) again.findViewById(R.id.cb_above)).isChecked();
        });
        assertEquals("1950", ((EditText) again.findViewById(R.id.et_above)).getText().toString());
        assertEquals("1900", ((EditText) again.findViewById(R.id.et_below)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_rate)).isChecked());
        // A reopened screen stores the server's alert locally again, with the rate side still off.
        assertFalse(stored(app, "XAU").isChange100Enabled());
    }

    @Test
    public void alertListShowsTheServersAlertsAndASwipeDeletesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub data for this token holds two alerts, silver and the dollar index.
        LoginPrefs.setSpXgDeviceToken(app, "device-0001");
        ActivityController<AlertListActivity> controller =
                QuoteTests.track(Robolectric.buildActivity(AlertListActivity.class).setup());
        final AlertListActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.alert_list);
        QuoteTests.waitFor(() -> list.getChildCount() == 2);
        assertEquals("现货白银", text(list.getChildAt(0), R.id.title_tv));
        // An unset side shows "--", and a rate shows "--%"; prices keep the instrument's decimals,
        // three for silver and four for the index.
        assertEquals("24.000", text(list.getChildAt(0), R.id.tv_up));
        assertEquals("--", text(list.getChildAt(0), R.id.tv_down));
        assertEquals("--%", text(list.getChildAt(0), R.id.tv_rate));
        assertEquals("--", text(list.getChildAt(1), R.id.tv_up));
        assertEquals("100.0000", text(list.getChildAt(1), R.id.tv_down));
        assertEquals("1.5%", text(list.getChildAt(1), R.id.tv_rate));

        // swipe the first row to the left and tap its delete button
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Drags from 20 px short of the right edge, through the middle, to x = 20, with events 50
        // ms apart, then lets go. A scrollX above 0 shows the row has slid open.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 20, y, 0));
        assertTrue(row.getScrollX() > 0);
        // Child 1 of the opened row is its delete button.
        row.getChildAt(1).performClick();
        // Both the toast and the reload to one row are awaited, since the reload follows the
        // server's reply.
        QuoteTests.waitFor(() -> "价格预警删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals("美元指数", text(list.getChildAt(0), R.id.title_tv));
        assertEquals(1, serverAlerts("device-0001").length());

        // Pausing records the pause, and the check accepts the recorded calls in any order.
        controller.pause();
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList(
                "onResume AlertListActivity", "onPause AlertListActivity")));
    }

    @Test
    public void aDeletionConfirmedWithAMessageStillReloadsTheList() throws Exception {
        LoginPrefs.setSpXgDeviceToken(RuntimeEnvironment.getApplication(), "device-0001");
        final AlertListActivity activity = QuoteTests.track(Robolectric.buildActivity(AlertListActivity.class).setup()).get();
        final ListView list = (ListView) activity.findViewById(R.id.alert_list);
        QuoteTests.waitFor(() -> list.getChildCount() == 2);
        String sign = com.pelviren.finance.util2.StringUtils.sign("device-0001" + "1");
        // Saving silver with every side at 0 on the server takes it off the server's list, which
        // is what the reload must then show.
        new QuoteRequest().get("http://htmdata.example/15/warn/save.php?device_token=device-0001&time=1&key=" + sign
                + "&code=XAG&up=0&down=0&rate=0");
        // the server confirms with code "0" and a message of its own
        new AlertDeleteCallback(activity).onDeleteResult(
                new com.google.gson.Gson().fromJson("{\"key\":\"0\",\"value\":\"已删除\"}", TextPair.class), null);
        // A success reply with a message shows that message as the toast.
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        QuoteTests.waitFor(() -> list.getChildCount() == 1);
        assertEquals("美元指数", text(list.getChildAt(0), R.id.title_tv));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void monitorSendsACrossedAlertToTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlertItem item = new AlertItem();
        item.setKey("WGJS");
        item.setCode("XAU");
        item.setName("现货黄金");
        item.setDf("2");
        item.setAlertAbove("1925");
        item.setAboveEnabled(true);
        item.setAlertBelow("0");
        item.setAlertChange100("0");
        AlertPriceDao dao = new AlertPriceDao(app);
        dao.insert(item);
        dao.close();

        // Creates the service and starts it once, with flags 0 and start id 1.
        Robolectric.buildService(AlertPriceS.class).create().startCommand(0, 1);
        // The crossing is sent as a broadcast; the wait lasts until one has been recorded.
        QuoteTests.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.pelviren.finance.a1006.receiver.AlertPriceR", sent.getComponent().getClassName());
        // Type 0 is the above side. alertprice is the threshold, last is the quote, and chang100
        // is the change without a percent sign.
        assertEquals(0, sent.getIntExtra("alerttype", -1));
        assertEquals("1925", sent.getStringExtra("alertprice"));
        assertEquals("1928.18", sent.getStringExtra("last"));
        assertEquals("0.40", sent.getStringExtra("chang100"));
        assertEquals("XAU", ((AlertItem) sent.getSerializableExtra("alertPrice")).getCode());
        assertEquals("1920.50", ((QuoteData) sent.getSerializableExtra("priceData")).getLastClose());
    }

    @Test
    public void messageBoxGroupsByDatePagesByThirtyAndClearsAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginPrefs.setSpXgDeviceToken(app, "device-0001");
        final MessageBoxA box = QuoteTests.track(Robolectric.buildActivity(MessageBoxA.class).setup()).get();
        final ListView list = (ListView) box.findViewById(R.id.message_list);
        // 30 notices under three dates, then the footer
        QuoteTests.waitFor(() -> list.getAdapter().getCount() == 34);
        // Headers sit at positions 0 and 13, so the first date holds the 12 notices at 1 to 12.
        assertEquals("2015-06-03", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("2015-06-02", ((TextView) list.getAdapter().getView(13, null, list).findViewById(R.id.tv_date)).getText().toString());
        // While more can be loaded, the footer shows the loading-more text and the clear button is
        // shown.
        assertEquals(app.getString(R.string.loading_more), text(box, R.id.newsmore));
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_remove).getVisibility());

        // the footer asks for the notices before the oldest one shown
        list.performItemClick(null, 33, 0);
        // The next page adds five entries, 34 to 39, and the footer then reports that loading is
        // complete.
        QuoteTests.waitFor(() -> list.getAdapter().getCount() == 39);
        assertEquals(app.getString(R.string.loading_complete), text(box, R.id.newsmore));

        box.findViewById(R.id.ll_remove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("清空所有消息？", shadowOf(dialog).getMessage().toString());
        // Clearing runs only after the dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        QuoteTests.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Only the footer is left, and the clear button is hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, box.findViewById(R.id.ll_remove).getVisibility());

        final MessageBoxA empty = QuoteTests.track(Robolectric.buildActivity(MessageBoxA.class).setup()).get();
        // A box opened after clearing finds no notices and shows the empty text in the footer.
        QuoteTests.waitFor(() -> "暂无消息记录".equals(text(empty, R.id.newsmore)));
    }
}
