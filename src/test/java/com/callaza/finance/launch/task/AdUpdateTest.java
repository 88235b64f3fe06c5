package com.callaza.finance.launch.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.pelviren.finance.ShadowMobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StartStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the advert refresh at start, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AdUpdateTest {
    private StubServer server;
    private StartStore store;

    @Before
    public void startServer() throws Exception {
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        store = StartStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void advertRefreshStoresEverySlotAndTheServerTimeOffset() throws Exception {
        prefs("com.fx678.finance.ad").edit().putString("key_old_adv" + "ADVERT_LAUNCH_720_1280", "2").commit();
        // The refresh runs only in the app's own package (AdUpdater.isAppPackage), which this build
        // is not: the test starts behind that check, with the task it would run.
        AdUpdater updater = new AdUpdater();
        updater.context = RuntimeEnvironment.getApplication();
        new AdUpdateTask(updater).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final SharedPreferences ad = prefs("com.fx678.finance.ad");
        waitUntil(() -> ad.contains("unixtimedif"));

        assertEquals("ADVERT_LAUNCH_720_1280", ad.getString("keyADVERT_LAUNCH_720_1280", ""));
        assertEquals("3", ad.getString("timeADVERT_LAUNCH_720_1280", ""));
        assertEquals("3", ad.getString("vADVERT_LAUNCH_720_1280", ""));
        assertEquals("http://data.vendor.example/advert/image.php?key=ADVERT_LAUNCH_720_1280",
                ad.getString("image_urlADVERT_LAUNCH_720_1280", ""));
        assertEquals("名家解盘", ad.getString("titleADVERT_HOME_G9", ""));
        // a new list clears the cache, so the launch image is fetched again
        assertFalse(ad.contains("key_old_advADVERT_LAUNCH_720_1280"));
        assertTrue(Math.abs(ad.getInt("unixtimedif", 0) - 120) <= 2);
    }

    @Test
    public void advertRefreshDoesNothingOutsideTheAppsOwnPackage() throws Exception {
        new AdUpdater().startUpdate(RuntimeEnvironment.getApplication());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("com.fx678.finance.ad").contains("unixtimedif"));
    }

}
