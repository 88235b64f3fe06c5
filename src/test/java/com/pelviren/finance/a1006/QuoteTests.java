package com.pelviren.finance.a1006;

import android.content.Context;
import android.os.Looper;

import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.model.CustomPrice;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the quote tests. */
public class QuoteTests {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Keeps a started screen so closeAll can end it (its pause stops the shared UDP socket). */
    public static <T extends ActivityController<?>> T track(T controller) {
        opened.add(controller);
        return controller;
    }

    /** Pauses and destroys every tracked screen that is still running. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // a step fails when the test has already taken the screen past it
            try {
                controller.pause();
            } catch (RuntimeException e) {
            }
            try {
                controller.stop();
            } catch (RuntimeException e) {
            }
            try {
                controller.destroy();
            } catch (RuntimeException e) {
            }
        }
        opened.clear();
    }

    /** Runs what is due on the main looper, waiting for background work, until the check holds. */
    public static void waitFor(Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!check.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds a watchlist row as the detail screen's add button stores it. */
    public static void addWatch(Context context, String flag, String ex, String code, String name) {
        CustomPriceDao dao = new CustomPriceDao(context, flag);
        CustomPrice item = new CustomPrice();
        item.setEx(ex);
        item.setCode(code);
        item.setCodename(name);
        item.setPosition(dao.count());
        dao.insert(item);
        dao.close();
    }
}
