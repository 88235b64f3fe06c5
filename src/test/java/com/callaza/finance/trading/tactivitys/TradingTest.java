/*
 * Robolectric tests of the trading screens against a local server with an account store and a
 * trade store. logIn() fills in the login screen with the SIM1001 account and returns the intent
 * that opens TMainA. Most tests pass that intent's extras (username, market code, token) on to the
 * screen under test. Intent services are run directly with buildIntentService and handleIntent, so
 * their requests finish on the test thread. Await.until polls conditions that depend on network
 * replies, and the ranking test reads the server's request count from the trade store.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callaza.finance.trading.api.TradeApi;
import com.callaza.finance.trading.fragments.PositionListFragment;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.Await;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.login.LoginActivity;
import com.pelviren.finance.trading.tactivitys.MessageActivity;
import com.pelviren.finance.trading.tservice.TConfigIS;
import com.pelviren.finance.trading.tservice.THeartBeatIS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;
import stubserver.TradeStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trading login, heartbeat, symbols and orders, positions and history, ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class TradingTest {
    private StubServer server;
    /**
     * The trade store is kept so the ranking test can read how many ranking requests reached the
     * server.
     */
    private TradeStore trades;
    /**
     * The test application, used to read the services and activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        // TradeStore.install is given the account store that AccountStore.install returns.
        trades = TradeStore.install(server, AccountStore.install(server));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs SIM1001 in on the login screen and gives the intent it opens TMainA with. */
    private Intent logIn(boolean auto) throws Exception {
        // Each call builds a fresh login screen, so earlier field values do not carry over.
        TLoginA login = Robolectric.buildActivity(TLoginA.class).setup().get();
        ((EditText) login.findViewById(R.id.t_username)).setText("SIM1001");
        ((EditText) login.findViewById(R.id.t_password)).setText("sim123");
        // A single click turns auto login on, as the first test's checkbox assertion shows.
        if (auto) {
            login.findViewById(R.id.t_auto_cb).performClick();
        }
        login.findViewById(R.id.t_login_btn).performClick();
        // The login screen finishes only after a successful reply, and at that point the TMainA
        // intent has been started.
        Await.until(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    private static ListView list(View root) {
        return (ListView) root.findViewById(R.id.t_list);
    }

    /**
     * The month is passed straight to updateDate, which is 0-based. So pickDate(2024, 4, 20)
     * selects May 20, which is shown as "2024-05-20". The idle after the click runs the date
     * listener and the request it sends.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simulatedLoginOpensTheTradingTabsAndAutoLoginRemembers() throws Exception {
        TLoginA login = Robolectric.buildActivity(TLoginA.class).setup().get();
        // The simulated market is selected by default.
        assertTrue(((RadioButton) login.findViewById(R.id.simu_rb)).isChecked());
        // Clicking the auto-login box also checks rememberCheckBox.
        login.findViewById(R.id.t_auto_cb).performClick();
        assertTrue(login.rememberCheckBox.isChecked());

        // logIn(true) ticks auto login again on a new screen, and that choice is what the next
        // screen reads.
        Intent main = logIn(true);
        assertEquals(TMainA.class.getName(), main.getComponent().getClassName());
        assertEquals("SIM1001", main.getStringExtra("username"));
        assertEquals("TJPME_SIM", main.getStringExtra("marketcode"));
        // The server's tokens begin with "T".
        assertTrue(main.getStringExtra("token").startsWith("T"));

        // With auto login saved, a new login screen fills in the password and opens TMainA by
        // itself, with no click.
        TLoginA again = Robolectric.buildActivity(TLoginA.class).setup().get();
        Await.until(again::isFinishing);
        assertEquals("sim123", ((EditText) again.findViewById(R.id.t_password)).getText().toString());
        assertEquals(TMainA.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGetsOneSimulatedAccountAndCanRecoverIt() throws Exception {
        TLoginA login = Robolectric.buildActivity(TLoginA.class).setup().get();
        // Registering before the app account is signed in only shows the sign-in toast.
        login.findViewById(R.id.t_register_btn).performClick();
        Await.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // This signs in to the app's own account, which registering a simulated account requires.
        LoginActivity account = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.et_verify)).setText("13800138000");
        ((EditText) account.findViewById(R.id.tl_phone)).setText("abc123");
        account.findViewById(R.id.edit_submit).performClick();
        Await.until(account::isFinishing);
        // After signing in, the second register attempt finds that a simulated account already
        // exists.
        login.findViewById(R.id.t_register_btn).performClick();
        Await.until(() -> "已有模拟账号，请找回密码".equals(ShadowToast.getTextOfLatestToast()));
        // Password recovery names the account in a toast and fills in its password.
        login.findViewById(R.id.t_findpswd_btn).performClick();
        Await.until(() -> "模拟账号：SIM1001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sim123", ((EditText) login.findViewById(R.id.t_password)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() throws Exception {
        TLoginA login = Robolectric.buildActivity(TLoginA.class).setup().get();
        ((EditText) login.findViewById(R.id.t_username)).setText("SIM1001");
        ((EditText) login.findViewById(R.id.t_password)).setText("nope");
        // The wrong password gets the error toast, and the screen does not finish.
        login.findViewById(R.id.t_login_btn).performClick();
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void heartbeatKeepsTheSessionAndMinus1019ClosesIt() throws Exception {
        // Setting up TMainA starts TConfigIS first, which is read here as the next started
        // service.
        TMainA main = Robolectric.buildActivity(TMainA.class, logIn(false)).setup().get();
        assertEquals(TConfigIS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Sending message 5655 to heartBeatHandler starts the heartbeat service, as the next read
        // shows.
        main.heartBeatHandler.sendEmptyMessage(5655);
        shadowOf(Looper.getMainLooper()).idle();
        Intent beat = shadowOf(app).getNextStartedService();
        assertEquals("SIM1001", beat.getStringExtra("username"));
        // handleIntent runs the heartbeat on the test thread, so its reply is handled before the
        // idle.
        Robolectric.buildIntentService(THeartBeatIS.class, beat).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // No activity was started, so no message screen opened while the session was valid.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the same account logs in elsewhere: this session's heartbeat gets -1019
        new TradeApi(app, "TJPME_SIM").login("SIM1001", "sim123");
        Robolectric.buildIntentService(THeartBeatIS.class, beat).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // The rejected beat finishes TMainA and starts MessageActivity, whose extras carry the
        // text it shows.
        assertTrue(main.isFinishing());
        Intent message = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
        assertEquals("网络异常，请重新登录！", ((TextView) shown.findViewById(R.id.t_message_tv)).getText().toString());
    }

    @Test
    public void aBuyOrderOnAPickedSymbolShowsInPositions() throws Exception {
        Intent main = logIn(false);
        // TConfigIS runs with the login extras before the buy-sell tab starts, as TMainA would
        // start it.
        Robolectric.buildIntentService(TConfigIS.class, new Intent().putExtras(main)).create().handleIntent();
        Tab_TBuySellA buySell = Robolectric.buildActivity(Tab_TBuySellA.class,
                new Intent(app, Tab_TBuySellA.class).putExtras(main)).setup().get();
        ListView symbols = list(buySell.getWindow().getDecorView());
        // The server offers three symbols.
        Await.until(() -> symbols.getAdapter().getCount() == 3);
        // The buy button on the first row starts the order screen for that symbol.
        symbols.getAdapter().getView(0, null, symbols).findViewById(R.id.t_buy_btn).performClick();

        Intent order = shadowOf(buySell).getNextStartedActivity();
        assertEquals("AG", order.getStringExtra("code"));
        // The buy button sends buysell "0".
        assertEquals("0", order.getStringExtra("buysell"));
        assertEquals(main.getStringExtra("token"), order.getStringExtra("token"));
        TPlaceOrderA place = Robolectric.buildActivity(TPlaceOrderA.class, order).setup().get();
        // The price shown is the server's current price for AG.
        assertEquals("4012", ((TextView) place.findViewById(R.id.t_price_tv)).getText().toString());
        ((EditText) place.findViewById(R.id.t_units_et)).setText("2");
        place.findViewById(R.id.t_submit_btn).performClick();
        // The order screen finishes after a successful order.
        Await.until(place::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下单成功"));

        // recreate() tears the activity down and rebuilds it, as a configuration change does.
        ActivityController<Tab_TOrderdataA> controller = Robolectric.buildActivity(Tab_TOrderdataA.class,
                new Intent(app, Tab_TOrderdataA.class).putExtras(main)).setup();
        // a turned screen keeps one list of positions
        Tab_TOrderdataA orders = controller.recreate().get();
        // Exactly one PositionListFragment must exist, so the rebuilt activity did not add a
        // second one next to the restored one.
        assertEquals(1, orders.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PositionListFragment).count());
        // The fragment's root view is itself the ListView.
        ListView positions = (ListView) orders.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The adapter stays null until the positions reply arrives.
        Await.until(() -> positions.getAdapter() != null && positions.getAdapter().getCount() == 1);
        // Each position is a map whose values are compared as strings.
        Map<?, ?> position = (Map<?, ?>) positions.getAdapter().getItem(0);
        assertEquals("AG", position.get("code"));
        assertEquals("2", position.get("units"));
        assertEquals("4012", position.get("openprice"));
    }

    @Test
    public void historyForAPickedDateListsThatDaysDeals() throws Exception {
        Intent main = logIn(false);
        Tab_HistoryA history = Robolectric.buildActivity(Tab_HistoryA.class,
                new Intent(app, Tab_HistoryA.class).putExtras(main)).setup().get();
        // historyList is set by the first load, and the list is empty for the starting date.
        Await.until(() -> history.historyList != null);
        assertEquals(0, history.historyList.size());

        history.dateText.performClick();
        pickDate(2024, 4, 20);
        assertEquals("2024-05-20", history.dateText.getText().toString());
        // The server holds two deals for 2024-05-20.
        Await.until(() -> list(history.getWindow().getDecorView()).getAdapter().getCount() == 2);
        View row = list(history.getWindow().getDecorView()).getAdapter().getView(0, null, null);
        assertEquals("AU", ((TextView) row.findViewById(R.id.code_tv)).getText().toString());
        assertEquals("卖", ((TextView) row.findViewById(R.id.buysell_tv)).getText().toString());
        // A sell row whose result is a loss is colored with down_color.
        assertEquals(app.getResources().getColor(R.color.down_color),
                ((TextView) row.findViewById(R.id.profitloss_tv)).getCurrentTextColor());
    }

    @Test
    public void rankingForAPickedDateShowsTheServersListOnce() throws Exception {
        RankingA ranking = Robolectric.buildActivity(RankingA.class).setup().get();
        // The end of refreshing marks the first load, which makes one request.
        Await.until(() -> !ranking.swipeRefreshLayout.isRefreshing());
        assertEquals(1, trades.rankingRequests());

        ranking.dateText.performClick();
        pickDate(2024, 4, 20);
        // The picked date returns four ranked users.
        Await.until(() -> ranking.rankingList != null && ranking.rankingList.size() == 4);
        ListView rows = list(ranking.getWindow().getDecorView());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("银河短线", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("35.2%", ((TextView) first.findViewById(R.id.tv_profit)).getText().toString());
        // The shown rank starts at 1, so row index 3 reads "4".
        assertEquals("4", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.tv_rank)).getText().toString());
        assertEquals(2, trades.rankingRequests());

        // Picking the same date again must not send a request.
        ranking.dateText.performClick();
        pickDate(2024, 4, 20);
        // The sleep and idle give any request time to reach the server before the count is read.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, trades.rankingRequests());
    }
}
