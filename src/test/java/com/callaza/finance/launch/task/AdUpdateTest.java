/*
 * Robolectric tests of the advert refresh and the launch advert against a stub server loaded by
 * StartStore. refresh() runs the update task directly and waits until the server time offset is
 * stored. Later tests build LogoA, which downloads the launch image, and StartAdvertA, which shows
 * it, counts down and reacts to taps. Completion is detected by polling preferences or files while
 * idling the main looper.
 */
package com.callaza.finance.launch.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.callaza.finance.launch.ui.LogoA;
import com.callaza.finance.launch.ui.StartAdvertA;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.ui.ContentWebPage;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StartStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The advert refresh at start and the launch advert, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AdUpdateTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Clears the shadow's shared analytics record, so each test sees only its own calls.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        StartStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so that
        // callbacks posted by background work can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserts once more, so a timeout fails the test instead of returning silently.
        assertTrue(done.getAsBoolean());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The refresh runs only in the app's own package (AdUpdater.isAppPackage), which this build
     * is not: the tests start behind that check, with the task it would run.
     */
    public static void refresh() throws InterruptedException {
        AdUpdater updater = new AdUpdater();
        // context is set on the field directly because startUpdate is bypassed here.
        updater.context = RuntimeEnvironment.getApplication();
        // The thread pool runs the task off the test thread, so its completion must be awaited.
        new AdUpdateTask(updater).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final SharedPreferences ad = prefs("com.fx678.finance.ad");
        // The stored time offset is the signal that the task has written its results.
        waitUntil(() -> ad.contains("unixtimedif"));
    }

    @Test
    public void advertRefreshStoresEverySlotAndTheServerTimeOffset() throws Exception {
        // Seeds a cached-image marker for the launch slot, to check that a new list clears it.
        prefs("com.fx678.finance.ad").edit().putString("key_old_adv" + "ADVERT_LAUNCH_720_1280", "2").commit();
        refresh();
        SharedPreferences ad = prefs("com.fx678.finance.ad");
        // Each slot's fields are stored under the field name followed by the slot key.
        assertEquals("ADVERT_LAUNCH_720_1280", ad.getString("keyADVERT_LAUNCH_720_1280", ""));
        assertEquals("3", ad.getString("timeADVERT_LAUNCH_720_1280", ""));
        assertEquals("3", ad.getString("vADVERT_LAUNCH_720_1280", ""));
        assertEquals("http://data.vendor.example/advert/image.php?key=ADVERT_LAUNCH_720_1280",
                ad.getString("image_urlADVERT_LAUNCH_720_1280", ""));
        assertEquals("名家解盘", ad.getString("titleADVERT_HOME_G9", ""));
        // a new list clears the cache, so the launch image is fetched again
        assertFalse(ad.contains("key_old_advADVERT_LAUNCH_720_1280"));
        // The offset is expected to be 120 s; 2 s of slack covers the time the request takes.
        assertTrue(Math.abs(ad.getInt("unixtimedif", 0) - 120) <= 2);
    }

    @Test
    public void advertRefreshDoesNothingOutsideTheAppsOwnPackage() throws Exception {
        // This build's package is not the app's own, so startUpdate must return without starting
        // the task.
        new AdUpdater().startUpdate(RuntimeEnvironment.getApplication());
        // A fixed wait gives any task that did start time to write before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("com.fx678.finance.ad").contains("unixtimedif"));
    }

    @Test
    public void splashDownloadsTheNewLaunchImageWhichTheAdvertShows() throws Exception {
        mountExternalStorage();
        refresh();
        Robolectric.buildActivity(LogoA.class).setup();
        final SharedPreferences ad = prefs("com.fx678.finance.ad");
        // The cached file name joins the slot key, "v", and the stored version 3.
        final File image = new File(Constants.SD_DIR, "cache/ADVERT_LAUNCH_720_1280v3.png");
        // LogoA downloads in the background; both the file and the cache marker must appear.
        waitUntil(() -> image.exists() && ad.contains("key_old_advADVERT_LAUNCH_720_1280"));

        StartAdvertA advert = launchAdvert();
        ImageView shown = (ImageView) advert.findViewById(R.id.logoImageView);
        // 72 is the width of the image the stub serves, which proves the advert shows the
        // downloaded file.
        assertEquals(72, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aLaunchImageThatFailsToDownloadIsNotMarkedCached() throws Exception {
        mountExternalStorage();
        refresh();
        SharedPreferences ad = prefs("com.fx678.finance.ad");
        // Points the slot at an address the stub does not serve, so the download fails.
        ad.edit().putString("image_urlADVERT_LAUNCH_720_1280", "http://data.vendor.example/advert/missing.png").commit();
        Robolectric.buildActivity(LogoA.class).setup();
        // A failed download gives no completion signal, so the test waits a fixed time.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.contains("key_old_advADVERT_LAUNCH_720_1280"));
    }

    private static void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        // Registers sizes for the storage directory so that free-space queries on it return
        // nonzero values.
        ShadowStatFs.registerStats(sd, 100000, 50000, 50000);
    }

    private static StartAdvertA launchAdvert() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartAdvertA.class)
                .putExtra("screen_size", "ADVERT_LAUNCH_720_1280");
        return Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
    }

    @Test
    public void launchAdvertCountsDownThenEntersTheShellAndATapOpensItsPage() throws Exception {
        refresh();
        StartAdvertA advert = launchAdvert();
        // the stored duration is 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(advert.isFinishing());
        // Another 600 ms takes the time past 3 s, so the countdown has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(advert).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(advert.isFinishing());

        advert = launchAdvert();
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make a tap.
        advert.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        advert.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // the shell is started first, so the page opens over it (the last started comes first here)
        Intent page = shadowOf(advert).getNextStartedActivity();
        // The tap starts both the shell and the advert's page.
        assertEquals(HomeActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ContentWebPage.class.getName(), page.getComponent().getClassName());
        assertEquals("http://broker.example/ad/launch.htm", page.getStringExtra("web_url"));
        assertEquals("开户送好礼", page.getStringExtra("web_title"));
        // The tap also logs ADVERT_LAUNCH and closes the advert.
        assertTrue(ShadowMobclickAgent.calls.contains("ADVERT_LAUNCH"));
        assertTrue(advert.isFinishing());
    }
}
