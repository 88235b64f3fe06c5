/*
 * Boots the whole app against the stub server and records the screen it settles on. The single
 * test installs every stub store and starts the server. It then opens the launcher activity and
 * follows each activity it starts: open() builds each screen from an explicit intent, while the
 * loop advances virtual time and drains the started-activity queue. This continues until an
 * ActivityGroup has a current child. That screen's decor view is walked by printText and drawn
 * into a PNG. The server is stopped in finally, so a failure after start() still releases it.
 */
package com.pelviren.finance;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.AccountStore;
import stubserver.EconStore;
import stubserver.NewsStore;
import stubserver.QuoteStore;
import stubserver.StartStore;
import stubserver.StubServer;
import stubserver.ToolsStore;
import stubserver.TradeStore;
import stubserver.WarnStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the replacement server with every store, then runs the app as
 * Android would. Robolectric creates the Application named in the manifest, then this starts the
 * manifest's launcher activity and each activity that is started in turn, until the tab shell
 * shows its home tab. Prints the visible text of that screen and writes a screenshot (native
 * graphics) to the file named by -Dstart.screenshot (default app/target/start.png). Not a test of
 * the suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealTabActivity.class,
        ShadowLocalActivityManager.RealActivityGroup.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("../stubs/data"));
        StartStore.install(server);
        NewsStore.install(server);
        EconStore.install(server);
        // AccountStore is installed first and its result is handed to TradeStore, so the trade
        // store works against that account store.
        TradeStore.install(server, AccountStore.install(server));
        // One QuoteStore instance is kept and shared with the tools and warning stores below, so
        // all three see the same quotes.
        QuoteStore quotes = QuoteStore.install(server);
        ToolsStore.install(server, quotes);
        WarnStore.install(server, quotes);
        // Started only after every install, so each store is in place before the app's first
        // request.
        server.start();
        try {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity that resolves for MAIN with LAUNCHER in this package; a
            // manifest with none makes get(0) throw.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            // Makes the component explicit, since open() reads the class name from getComponent().
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity screen = open(launch);
            // follows each started activity, as the system would, until the tab shell has run 5 s
            for (int i = 0; i < 300; i++) {
                // Each pass moves the main looper's virtual clock by 100 ms and runs what falls
                // due; the real 20 ms sleep gives background threads time to post their results
                // onto it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // Reading the next started activity also removes it from the shadow's queue, so
                // each intent is opened once.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    screen = open(next);
                    // Restarts the count for the new screen: the break needs i > 50, that is 51
                    // passes of 100 ms (5.1 s virtual) with the group already showing a child; a
                    // screen that never qualifies ends the loop after 300 passes.
                    i = 0;
                } else if (screen instanceof ActivityGroup && ((ActivityGroup) screen).getCurrentActivity() != null && i > 50) {
                    break;
                }
            }
            System.out.println("Screen: " + screen.getClass().getName()
                    + (screen instanceof ActivityGroup ? ", tab " + ((ActivityGroup) screen).getCurrentActivity().getClass().getName() : ""));
            View root = screen.getWindow().getDecorView();
            printText(root);
            File file = new File(System.getProperty("start.screenshot", "target/start.png"));
            // Uses the size the decor view got from setup()'s layout; createBitmap throws if
            // either side is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // Needs an explicit component; setup() takes the activity through create, start, postCreate,
    // resume and visible before it is returned.
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // Depth-first in child order; a view that is not VISIBLE hides its whole subtree, and empty
    // TextViews print nothing, while buttons, being TextViews, print their labels.
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
