/*
 * Robolectric test of the watchlist editor using only the local store. It saves four rows for the
 * hq flag and opens the editor the way the watchlist footer does. Raw touch events sent to the
 * DragListView first perform a long-press drag and then two left swipes, and the delete dialog is
 * answered each time. The saved helper reads the stored codes back, which shows the store is
 * unchanged until the save button and rewritten in the new order after it.
 */
package com.pelviren.finance.a1006;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.custom.drag.DragListView;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.edit.EditCustomPriceActivity;
import com.pelviren.finance.model.CustomPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reorder by dragging, delete after the confirm dialog, save to customprice.db. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistEditTest {

    /**
     * Down time and event time are both the current uptime, so a long press has to come from
     * looper time advanced between events, not from the event times.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events from obtain are pooled, and dispatch is synchronous, so the event is recycled
        // once it has been handled.
        event.recycle();
    }

    /**
     * Returns the codes in the order getAll yields them and closes the store each time, so every
     * call reads what was last written.
     */
    static List<String> saved(Context context, String flag) {
        CustomPriceDao dao = new CustomPriceDao(context, flag);
        List<String> codes = new ArrayList<>();
        for (CustomPrice item : dao.getAll()) {
            codes.add(item.getCode());
        }
        dao.close();
        return codes;
    }

    @Test
    public void dragDeleteAndSaveRewriteTheStoredOrder() {
        Application app = RuntimeEnvironment.getApplication();
        QuoteTests.addWatch(app, "hq", "WGJS", "XAU", "现货黄金");
        QuoteTests.addWatch(app, "hq", "WGJS", "XAG", "现货白银");
        QuoteTests.addWatch(app, "hq", "WH", "USD", "美元指数");
        QuoteTests.addWatch(app, "hq", "NYMEX", "CONC", "美原油连续");

        // started as the watchlist page's footer starts it
        Intent intent = new Intent(app, EditCustomPriceActivity.class).putExtra("flag", "hq");
        EditCustomPriceActivity activity = Robolectric.buildActivity(EditCustomPriceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DragListView list = (DragListView) activity.findViewById(R.id.draglistview);
        // All four rows are laid out as children, so getChildAt reaches each one.
        assertEquals(4, list.getChildCount());
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        // Touching at mid width keeps the drag vertical, so it is not taken for a swipe.
        float x = list.getWidth() / 2f;

        // long press on 现货黄金, drag it onto the third row, let go
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + 5);
        // Advances the looper clock 800 ms between down and move, long enough for the held press
        // to start a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(list, MotionEvent.ACTION_MOVE, x, third.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, x, third.getTop() + 5);
        shadowOf(Looper.getMainLooper()).idle();
        // Dropping the first row on the third moves the rows below it up: XAG, USD, XAU, CONC.
        assertEquals("现货白银", ((TextView) list.getChildAt(0).findViewById(R.id.txt_edit_stock_name)).getText().toString());
        assertEquals("现货黄金", ((TextView) list.getChildAt(2).findViewById(R.id.txt_edit_stock_name)).getText().toString());

        // swipe the last row to the left: it goes only after "删除" in the dialog
        View last = list.getChildAt(3);
        // A swipe from 10 px short of the right edge to x = 10 on the last row.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, last.getTop() + 5);
        touch(list, MotionEvent.ACTION_MOVE, 10, last.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, 10, last.getTop() + 5);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除 美原油连续 ?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the row, so the count stays at 4.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getCount());
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, last.getTop() + 5);
        touch(list, MotionEvent.ACTION_MOVE, 10, last.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, 10, last.getTop() + 5);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        // nothing is written before the save
        assertEquals(4, saved(app, "hq").size());

        // Saving writes the three remaining rows in the order shown, rewrites the code preference
        // and finishes the screen.
        activity.findViewById(R.id.edit_submit).performClick();
        assertEquals(java.util.Arrays.asList("XAG", "USD", "XAU"), saved(app, "hq"));
        assertEquals("XAG|USD|XAU", app.getSharedPreferences("setselectedudp", Context.MODE_PRIVATE)
                .getString("selected_udp_hq", ""));
        assertTrue(activity.isFinishing());
        // The store for another flag stays empty, so the save touched only the hq store.
        assertEquals(0, saved(app, "flag_yb").size());
    }
}
