package com.pelviren.finance;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.callaza.finance.launch.task.AdUpdater;
import com.pelviren.finance.util2.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StartStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 5: the advert refresh at start and the update check, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class StartTest {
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
        new AdUpdater().startUpdate(RuntimeEnvironment.getApplication());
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
    public void advertRefreshRunsOnlyInTheAppsOwnPackage() throws Exception {
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        new AdUpdater().startUpdate(other);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs("com.fx678.finance.ad").contains("unixtimedif"));
    }

    private AlertDialog checkUpdate(TabActivity shell) throws Exception {
        new UpdateChecker().checkUpdate(shell, false);
        waitUntil(() -> prefs("htsetting").contains("unixtimedif"));
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerServerVersionPromptsAndUpdateOpensItsPage() throws Exception {
        TabActivity shell = Robolectric.setupActivity(TabActivity.class);
        final AlertDialog dialog = checkUpdate(shell);
        assertTrue(Math.abs(prefs("htsetting").getInt("unixtimedif", 0) - 120) <= 2);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(shell).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/finance.html", view.getDataString());
        assertFalse(shell.isFinishing());
    }

    @Test
    public void forcedUpdateFinishesTheShellWhenRefused() throws Exception {
        store.version.put("type", 1);
        TabActivity shell = Robolectric.setupActivity(TabActivity.class);
        AlertDialog dialog = checkUpdate(shell);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void sameVersionDoesNotPrompt() throws Exception {
        store.version.put("versionCode", 10);
        assertNull(checkUpdate(Robolectric.setupActivity(TabActivity.class)));
    }
}
