package com.pelviren.finance;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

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

/** Job 5: the update check, served by the stub server. */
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
