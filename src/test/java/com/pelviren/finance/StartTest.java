/*
 * Drives start-up through the splash, the intro pager and the tab shell against a fresh stub
 * server for each test. It also checks the shell's update prompt, back handling, home feed,
 * shortcut buttons and simulation tab. later() moves the main looper's virtual clock, while Await
 * and updateDialog poll in real time for work finished on background threads.
 * ShadowLocalActivityManager makes the tabs real child activities, so tests reach them through
 * getCurrentActivity() and read the intents they start from the shell. ShadowMobclickAgent records
 * analytics calls for the event checks.
 */
package com.pelviren.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.callaza.finance.launch.task.AdUpdateTest;
import com.callaza.finance.launch.ui.LogoA;
import com.callaza.finance.m1006.view.M1006FA;
import com.callaza.finance.m1011.ui.FunctionIntroFA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.ui.ContentWebPage;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.SimulationWebActivity;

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
import java.time.Duration;
import java.util.Arrays;

import stubserver.NewsStore;
import stubserver.QuoteStore;
import stubserver.StartStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, intro, tab shell, update check, home dashboard, simulation tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMobclickAgent.class, ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealTabActivity.class,
        ShadowLocalActivityManager.RealActivityGroup.class}, instrumentedPackages = "com.umeng.analytics")
public class StartTest {
    private StubServer server;
    // Kept so tests can edit its version map before a shell asks for updates.
    private StartStore store;

    @Before
    public void startServer() throws Exception {
        // Empties the shared analytics list so each test sees only its own calls.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        store = StartStore.install(server);
        NewsStore.install(server);
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, passed or failed, so the next @Before can start a new server.
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // Advances virtual time by millis and runs every main-looper task due within that span,
    // without real waiting.
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Builds a fully set-up shell; through the shadow its first tab's activity is built with it
    // and resumed when the shell resumes.
    private static HomeActivity shell() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app(), HomeActivity.class)).setup().get();
    }

    @Test
    public void firstLaunchSeedsWatchlistsSetsNightModeAndReachesTheShellAfter2s() throws Exception {
        ActivityController<LogoA> logo = Robolectric.buildActivity(LogoA.class).setup();
        // Nothing is started at 1.9 s but HomeActivity is by 2.1 s, which pins the splash delay
        // between the two.
        later(1900);
        assertNull(shadowOf(logo.get()).getNextStartedActivity());
        later(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(logo.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.get().isFinishing());
        // The first launch seeds eight rows under flag_yb and the eight hq symbols in the order
        // serialized below.
        CustomPriceDao yb = new CustomPriceDao(app(), "flag_yb");
        assertEquals(8, yb.count());
        yb.close();
        CustomPriceDao hq = new CustomPriceDao(app(), "hq");
        assertEquals("WGJS|XAU,WGJS|XAG,NYMEX|CONC,WH|USD,WH|EURUSD,WH|AUDUSD,WH|GBPUSD,WH|USDJPY", hq.serializeAll());
        hq.close();
        SharedPreferences user = app().getSharedPreferences(LoginPrefs.PREF_FILE_NAME, Context.MODE_PRIVATE);
        assertTrue(user.getBoolean(LoginPrefs.SETTINGS_DARK_MODE, false));
        assertTrue(LoginPrefs.isNotifySwitch(app()));

        // a second launch (back skips the wait) adds nothing more
        ActivityController<LogoA> again = Robolectric.buildActivity(LogoA.class).setup();
        // Back skips the wait and finishes the splash at once; hq still holding 8 afterwards shows
        // the second launch seeded nothing more.
        again.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.get().isFinishing());
        hq = new CustomPriceDao(app(), "hq");
        assertEquals(8, hq.count());
        hq.close();
    }

    @Test
    public void lastIntroPageEntersTheApp() {
        FunctionIntroFA intro = Robolectric.buildActivity(FunctionIntroFA.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages; false skips the smooth scroll, and idle lets the
        // change settle before img_click is tapped.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.img_click).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void eachTabOpensItsScreenAndTheSimulationTabTakesTheServersTitle() throws Exception {
        HomeActivity shell = shell();
        TabHost tabs = shell.getTabHost();
        // Tab 0 is the home package's HomeActivity, a different class from the ui shell of the
        // same simple name.
        assertEquals(com.pelviren.finance.home.HomeActivity.class, shell.getCurrentActivity().getClass());
        // Tab 1's label view; the wait lasts until the server's title has replaced whatever it
        // showed first.
        TextView tabTitle = (TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.frozenmargin);
        Await.until(() -> "交易".equals(tabTitle.getText().toString()));
        String[] screens = {"ui.SimulationWebActivity", "a1006.alert.PriceListActivity", "m1010.news.NewsActivity",
                "a1003.ui.CurrencyConverterActivity"};
        // Tabs 1 to 4 pair with screens[i - 1]; each switch is idled so the child is built before
        // its class is checked.
        for (int i = 1; i < 5; i++) {
            tabs.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("com.pelviren.finance." + screens[i - 1], shell.getCurrentActivity().getClass().getName());
        }
        tabs.setCurrentTab(1);
        assertEquals("交易", ((TextView) shell.getCurrentActivity().findViewById(R.id.title)).getText().toString());
        tabs.setCurrentTab(0);
        // containsAll ignores order and extra calls, so only the presence of each named event is
        // checked.
        assertTrue(ShadowMobclickAgent.calls.containsAll(Arrays.asList("CALENDAR", "NEWS", "MARKET", "WO", "HOME")));
    }

    @Test
    public void secondBackWithin2sExits() {
        HomeActivity shell = shell();
        // Read ids stored now must be gone once the shell exits.
        app().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).edit().putString("read_news_id", "1,2").commit();
        shell.onBackPressed();
        assertEquals(app().getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
        // After 2.1 s the first press has expired, so this press only arms the exit again; the
        // next, 0.5 s later, is within the window and finishes the shell.
        later(2100);
        shell.onBackPressed();
        assertFalse(shell.isFinishing());
        later(500);
        shell.onBackPressed();
        assertTrue(shell.isFinishing());
        assertFalse(app().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).contains("read_news_id"));
    }

    // Advances 1 s for the delayed check, then waits up to 10 s until htsetting holds unixtimedif
    // as the sign the server reply was handled. It then polls up to 50 times at 10 ms for a dialog
    // and returns null if none appears, which the version test relies on.
    private static AlertDialog updateDialog() throws Exception {
        later(1000);
        Await.until(() -> app().getSharedPreferences("htsetting", Context.MODE_PRIVATE).contains("unixtimedif"));
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void shellChecksForUpdateASecondAfterStartAndItsDrawerShowsTheLaunchAdvert() throws Exception {
        AdUpdateTest.refresh();
        HomeActivity shell = shell();
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // Accepting opens the download page through ACTION_VIEW and leaves the shell running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf((Activity) shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/finance.html", view.getDataString());
        assertFalse(shell.isFinishing());

        // The drawer's ad image opens ContentWebPage with the launch advert's URL and title as
        // extras.
        shell.findViewById(R.id.ad_imageview).performClick();
        Intent page = shadowOf((Activity) shell).getNextStartedActivity();
        assertEquals(ContentWebPage.class.getName(), page.getComponent().getClassName());
        assertEquals("http://broker.example/ad/launch.htm", page.getStringExtra("web_url"));
        assertEquals("开户送好礼", page.getStringExtra("web_title"));
    }

    @Test
    public void refusedForcedUpdateClosesTheShellAndTheSameVersionDoesNotPrompt() throws Exception {
        // With type 1 the update is forced, and refusing it finishes the shell.
        store.version.put("type", 1);
        HomeActivity shell = shell();
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.isFinishing());

        // Drops the earlier dialog so getLatestAlertDialog cannot return it again.
        ShadowAlertDialog.reset();
        // With versionCode 10 on the server, updateDialog finds no dialog within its polling.
        store.version.put("versionCode", 10);
        shell();
        assertNull(updateDialog());
    }

    @Test
    public void homeFeedShowsTheServersRowsAndRowsOpenTheirPages() throws Exception {
        HomeActivity shell = shell();
        com.pelviren.finance.home.HomeActivity home = (com.pelviren.finance.home.HomeActivity) shell.getCurrentActivity();
        ListView list = (ListView) home.findViewById(R.id.home_lv);
        // Waits for the eight rows built from the server's data.
        Await.until(() -> list.getAdapter().getCount() == 8);
        // A null convertView makes the adapter build row 3 afresh for reading its text.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("股市要闻第1条", ((TextView) row.findViewById(R.id.newsHead)).getText().toString());
        assertEquals("热门", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.newsTime)).getText().toString());

        // Position and id are both 3; the news row opens the detail screen with a one-element id
        // list and oid "1".
        list.performItemClick(row, 3, 3);
        Intent news = shadowOf((Activity) shell).getNextStartedActivity();
        assertEquals("com.pelviren.finance.m1010.news.NewsDetailActivity2", news.getComponent().getClassName());
        assertEquals(Arrays.asList("5000"), news.getStringArrayListExtra("newsData_ids"));
        assertEquals("1", news.getStringExtra("oid"));

        // Row 5 is an advert: it opens ContentWebPage with its link and logs ADVERT_HOME_T1.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent link = shadowOf((Activity) shell).getNextStartedActivity();
        assertEquals(ContentWebPage.class.getName(), link.getComponent().getClassName());
        assertEquals("http://broker.example/ad/t1.htm", link.getStringExtra("web_url"));
        assertTrue(ShadowMobclickAgent.calls.contains("ADVERT_HOME_T1"));
        assertTrue(ShadowMobclickAgent.calls.contains("onResume HomeActivity"));
    }

    @Test
    public void shortcutButtonsOpenTheirScreensAndLoginButtonsAskForLogin() {
        HomeActivity shell = shell();
        Activity home = shell.getCurrentActivity();
        // Inflated with the home tab as context; the started intents are read from the shell
        // because the embedded activity's parent is the shell, which the framework routes child
        // starts through.
        View buttons = LayoutInflater.from(home).inflate(R.layout.main_listitem, null);
        int[] ids = {R.id.btn_zhibo, R.id.btn_ybk, R.id.btn_trade, R.id.btn_24h, R.id.btn_magzine, R.id.btn_dayi,
                R.id.btn_gold, R.id.btn_tools, R.id.btn_pricealert, R.id.btn_kgame};
        String[] screens = {"live.StockLiveActivity", "a1006.alert.PriceListActivity", "a1006.alert.PriceListFbActivity",
                "m1005.activity.FreshNewsActivity", "m1010.news.OrderListActivity", "analyst.AnalystQaActivity",
                "a1003.ui.GoldPriceActivity", "a1003.ui.CurrencyConverterActivity", "a1006.alert.AlertListActivity",
                "login.LoginActivity"};
        // ids[i] pairs with screens[i]; the last, btn_kgame, opens LoginActivity while no user is
        // saved.
        for (int i = 0; i < ids.length; i++) {
            buttons.findViewById(ids[i]).performClick();
            assertEquals("com.pelviren.finance." + screens[i], shadowOf((Activity) shell).getNextStartedActivity().getComponent().getClassName());
        }
        buttons.findViewById(R.id.btn_m1006).performClick();
        assertEquals(M1006FA.class.getName(), shadowOf((Activity) shell).getNextStartedActivity().getComponent().getClassName());
        // Calendar switches the shell to tab 3 instead of starting an activity.
        buttons.findViewById(R.id.btn_calendar).performClick();
        assertEquals(3, shell.getTabHost().getCurrentTab());

        // Once a username and password are saved, btn_usd starts no activity.
        app().getSharedPreferences(LoginPrefs.PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").putString("password", "123456").commit();
        buttons.findViewById(R.id.btn_usd).performClick();
        assertNull(shadowOf((Activity) shell).getNextStartedActivity());
    }

    @Test
    public void debugToastShowsOnExactlyTheTenthTap() {
        View button = shell().getCurrentActivity().findViewById(R.id.home_btn);
        for (int i = 0; i < 9; i++) {
            button.performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        // The tenth tap shows a toast starting with the package name; after a reset an eleventh
        // tap shows none, so only the tenth counts.
        button.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("包名：com.fx678.shenyin7.finace"));
        ShadowToast.reset();
        button.performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void simulationTabTitleDefaultsAndBackWalksThePagesBeforeShowingHome() {
        // Built alone, outside the shell, the title keeps its default and back finishes the
        // activity.
        SimulationWebActivity alone = Robolectric.buildActivity(SimulationWebActivity.class).setup().get();
        assertEquals("模拟", ((TextView) alone.findViewById(R.id.title)).getText().toString());
        alone.onBackPressed();
        assertTrue(alone.isFinishing());

        HomeActivity shell = shell();
        shell.getTabHost().setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        SimulationWebActivity page = (SimulationWebActivity) shell.getCurrentActivity();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://www.simulation.example/app/app2.htm", shadowOf(web).getLastLoadedUrl());
        // History entries are pushed by hand so canGoBack reflects the two pages.
        shadowOf(web).pushEntryToHistory("http://www.simulation.example/app/app2.htm");
        // The client's override loads open.htm itself, as the last-loaded URL check below shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.simulation.example/app/open.htm");
        shadowOf(web).pushEntryToHistory("http://www.simulation.example/app/open.htm");
        assertEquals("http://www.simulation.example/app/open.htm", shadowOf(web).getLastLoadedUrl());
        // The back key is consumed by going back one page: it returns true, no history is left and
        // the tab stays at 1.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.canGoBack());
        assertEquals(1, shell.getTabHost().getCurrentTab());
        // Back with no history left switches the shell to tab 0 and leaves the page running.
        page.onBackPressed();
        assertEquals(0, shell.getTabHost().getCurrentTab());
        assertFalse(page.isFinishing());
    }
}
