/*
 * Robolectric tests that start the M1006FA activity against a local server built from a data
 * directory and check what its pages show. Each test calls start() and then waits with await(),
 * which idles the main looper between polls because replies arrive on a network thread. The tests
 * cover the calendar page reloading on a picked date (from the search button or a broadcast), the
 * bank, US data and country tabs, the toast shown when there is no network, the analytics calls on
 * resume and pause, and the screenshot-share flow. Setup and teardown both clear the recorded
 * analytics calls.
 */
package com.callaza.finance.m1006.view;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callaza.finance.m1006.fragment.BankFragment;
import com.callaza.finance.m1006.fragment.CalendarFragment;
import com.callaza.finance.m1006.fragment.M1006CountryF;
import com.callaza.finance.m1006.fragment.UsDataFragment;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.tencent.tauth.Tencent;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubserver.AccountStore;
import stubserver.EconStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The economic data screen M1006FA, as home's button starts it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class M1006FATest {
    /**
     * A new server is built for every test in startServer and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // calls is a static list, so it is cleared before the screen starts. This way
        // resumeAndPauseReachAnalytics compares only the calls made by its own activity.
        ShadowMobclickAgent.calls.clear();
        // The relative path resolves against the working directory of the test run.
        server = new StubServer(new File("../stubs/data"));
        // Both stores are installed before start(), so no request reaches the server before its
        // data is in place.
        EconStore.install(server);
        AccountStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        // Each test gets its own server, so this one has to be stopped before the next setup
        // builds another.
        server.stop();
        ShadowMobclickAgent.calls.clear();
    }

    /**
     * setup() runs the lifecycle through resume, so the returned activity is visible and has
     * already sent its first requests. The intent carries no extras.
     */
    private static ActivityController<M1006FA> start() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(M1006FA.class, new Intent(app, M1006FA.class)).setup();
    }

    /** Runs the main looper until the condition holds (replies come on a network thread). */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The loop allows 500 rounds with a 10 ms sleep, about five seconds in all. The condition
        // is tested after each idle, so callbacks posted from the network thread have already run
        // when it is read.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first attached fragment of the given type. It returns null when the fragment
     * manager holds none, for example a pager page that has not been created yet.
     */
    private static <T extends Fragment> T page(M1006FA activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Each call finds the view again by id, so it works on rows that were just inflated.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The month here is 1-based, and updateDate takes a 0-based month. So pickDate(2016, 5, 6)
     * sets 2016 month index 4, which is May 6. The positive click delivers the date to the
     * activity's listener.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void calendarShowsTheChosenDaysEventsAndReloadsOnAnotherDate() throws Exception {
        // Because setup() already resumed the activity, the request for today is under way before
        // the first await.
        final M1006FA activity = start().get();
        // Today has no events in the store: the empty reply shows the no-data toast.
        await(() -> ShadowToast.showedToast("暂无公布信息"));
        // The expected pattern is a two-digit month, two spaces and a two-digit day, for example
        // "05  06".
        String today = new SimpleDateFormat("MM  dd").format(new Date());
        assertEquals(today, M1006FA.searchButton.getText().toString());

        // The click opens the date dialog that pickDate then finds as the latest dialog.
        M1006FA.searchButton.performClick();
        pickDate(2016, 5, 6);
        final ListView list = (ListView) page(activity, CalendarFragment.class).getView().findViewById(R.id.list_view);
        // The server holds four events for 2016-05-06, so the count reaching 4 means that day's
        // reply has been applied.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("05  06", M1006FA.searchButton.getText().toString());
        // Passing a null convertView inflates a fresh row for position 2, which is the third
        // event.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("美国4月非农就业人口变动(万)", text(row, R.id.calitem));
        assertEquals("20:30", text(row, R.id.tv_publish));
        assertEquals("16.0", text(row, R.id.tv_actual));

        // The select broadcast opens the picker too.
        activity.sendBroadcast(new Intent("com.callaza.finance.m1006.receiver.select"));
        // Idling lets the receiver run and open the dialog before pickDate looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(2016, 5, 9);
        // A count of 1 shows that the earlier four rows were replaced rather than added to.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("中国4月CPI年率", text(list.getAdapter().getView(0, null, list), R.id.calitem));
        assertEquals("05  09", M1006FA.searchButton.getText().toString());
    }

    @Test
    public void bankUsAndCountryTabsShowTheServersPublishedData() throws Exception {
        final M1006FA activity = start().get();
        // The bank page exists at this point, so page() does not return null here.
        final ListView banks = (ListView) page(activity, BankFragment.class).getView().findViewById(R.id.list_view);
        // The decision due in 2099 is not published yet at the request's time.
        await(() -> banks.getAdapter().getCount() == 5);
        View fed = banks.getAdapter().getView(0, null, banks);
        assertEquals("美联储利率决议", text(fed, R.id.calitem));
        assertEquals("2016-04-28", text(fed, R.id.tv_publish));
        assertEquals("2016-06-16", text(fed, R.id.tv_nextpublish));
        ImageView flag = (ImageView) fed.findViewById(R.id.img_country);
        // getCreatedFromResId reports which drawable resource the flag was loaded from.
        assertEquals(R.drawable.flag_us, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // A country without a flag code gets flag_default.
        flag = (ImageView) banks.getAdapter().getView(4, null, banks).findViewById(R.id.img_country);
        assertEquals(R.drawable.flag_default, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // Passing false for smoothScroll switches pages at once. The idle that follows lets the
        // page-change handling run before the checks.
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On page index 2 the date search button is hidden, and the title becomes the US data
        // label.
        assertEquals(View.GONE, M1006FA.searchButton.getVisibility());
        assertEquals("美国数据", activity.titleView.getText().toString());
        final ListView usa = (ListView) page(activity, UsDataFragment.class).getView().findViewById(R.id.list_view);
        // The US list has three rows, and row 1 has a publish time but no next date.
        await(() -> usa.getAdapter().getCount() == 3);
        View unemployment = usa.getAdapter().getView(1, null, usa);
        assertEquals("2016-05-06 20:30", text(unemployment, R.id.tv_publish));
        // A missing next publish date is shown as "--".
        assertEquals("--", text(unemployment, R.id.tv_nextpublish));

        activity.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        final View country = page(activity, M1006CountryF.class).getView();
        final RadioGroup rg = (RadioGroup) country.findViewById(R.id.rg);
        // The radio buttons are added only when the country reply arrives, so waiting for three
        // children waits for that reply.
        await(() -> rg.getChildCount() == 3);
        assertEquals("美国", ((RadioButton) rg.getChildAt(0)).getText().toString());
        // The first button has id 0 and is checked without any click.
        assertEquals(0, rg.getCheckedRadioButtonId());
        assertEquals("0.5%", text(country, R.id.tv_gdp_val));
        ((RadioButton) rg.getChildAt(2)).performClick();
        assertEquals("6.7%", text(country, R.id.tv_gdp_val));
        assertEquals("2016-04", text(country, R.id.tv_cpi_time));
        assertEquals("455.6亿美元", text(country, R.id.tv_tra_val));
    }

    @Test
    public void withoutNetworkEveryTabShowsTheNetworkToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the active network info to null makes the connectivity check report no network,
        // and this has to happen before the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final M1006FA activity = start().get();
        // Moving to index 3 makes the pager create the remaining pages, and each of them tries to
        // load.
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Four toasts are expected, one for each page that asked for data.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("（●—●）您的网络环境比较差...", ShadowToast.getTextOfLatestToast());
        // The bank list stays empty because no request was sent.
        assertEquals(0, ((ListView) page(activity, BankFragment.class).getView().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void resumeAndPauseReachAnalytics() {
        // start() resumes the activity and pause() pauses it. The expected list also holds the
        // entry recorded before onResume.
        ActivityController<M1006FA> controller = start();
        controller.pause();
        assertEquals(Arrays.asList("CALENDAR", "onResume M1006FA", "onPause M1006FA"), ShadowMobclickAgent.calls);
    }

    /** Picks the 2016-05-06 calendar and selects its non-farm payroll row. */
    private static M1006FA selectPayrollRow() throws Exception {
        // Both sharing tests begin from this same selected row.
        M1006FA activity = start().get();
        M1006FA.searchButton.performClick();
        pickDate(2016, 5, 6);
        final ListView list = (ListView) page(activity, CalendarFragment.class).getView().findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 4);
        // performItemClick with position 2 and id 2 fires the list's item click listener, as a tap
        // on the third row would.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        return activity;
    }

    @Test
    public void selectingACalendarRowSharesItsScreenshotWithAShareUrl() throws Exception {
        // Mounted external storage is what lets the screenshot be written to activity.imagePath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The package is installed before the screen starts, so the package manager already lists
        // it when the share popup is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        M1006FA activity = selectPayrollRow();
        assertEquals("正在截屏，请稍候...", ShadowToast.getTextOfLatestToast());
        // The popup is awaited rather than checked at once, because it appears only after the
        // capture and the requests behind it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(new File(activity.imagePath).length() > 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The share carries the saved shot, its uploaded copy and the link the share server made.
        Tencent.lastShared = null;
        popup.getContentView().findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String uploaded = Tencent.lastShared.getString("imageUrl");
        // The uploaded URL is passed as the assertion message, so a failure prints it.
        assertTrue(uploaded, uploaded.startsWith("http://htmdata.example/upload/1"));
        // The target URL is the share path for this calendar item with the uploaded image URL
        // embedded in it, plus ".html".
        assertEquals("http://htmdata.example/15/m/share/cal_1605063/" + uploaded + ".html", Tencent.lastShared.getString("targetUrl"));
        assertEquals(activity.imagePath, Tencent.lastShared.getString("imageLocalUrl"));
        assertEquals("美国4月非农就业人口变动(万)", Tencent.lastShared.getString("title"));
    }

    @Test
    public void withoutMountedStorageNothingIsUploaded() throws Exception {
        // With storage removed, the capture toast still shows, but no file or upload follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        M1006FA activity = selectPayrollRow();
        assertEquals("正在截屏，请稍候...", ShadowToast.getTextOfLatestToast());
        // Long enough for an upload and a share request to come back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The screenshot file was never written at imagePath.
        assertFalse(new File(activity.imagePath).exists());
    }
}
