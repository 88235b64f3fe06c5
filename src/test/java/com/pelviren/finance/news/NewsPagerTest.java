/*
 * Robolectric tests cover the swipeable article pager, the favourites list with swipe-to-delete,
 * and the screen opened for a pushed article. rows() builds the extras that a list row hands on:
 * parallel newsData_* lists indexed by position, plus oid and news_position. page() finds the
 * pager fragment for a news id once the main looper has run. Read articles are checked through the
 * "prefs_read_news" preference, which keeps their ids as one string with a comma before each id;
 * text size is checked through LoginPrefs and the WebView zoom. No stub server is started here, so
 * the tests look only at the URLs that are loaded.
 */
package com.pelviren.finance.news;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.news.ui.PushNewsDetailFA;
import com.callaza.finance.news.ui.ShouCangA;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;
import com.pelviren.finance.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swipe pager, favourites with swipe delete, pushed news. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class NewsPagerTest {

    /** The extras a channel list row hands on (newsData_* lists, oid, news_position), for several rows. */
    private static Intent rows(Class<?> screen, String... ids) {
        // The four lists stay the same length as ids; each row gets the same time, an empty image
        // and the column NEWS_GU_SHI, and a title such as 股市要闻101 for id "101".
        ArrayList<String> titles = new ArrayList<>(), times = new ArrayList<>(), images = new ArrayList<>(), columns = new ArrayList<>();
        for (String id : ids) {
            titles.add("股市要闻" + id);
            times.add("1700000000");
            images.add("");
            columns.add("NEWS_GU_SHI");
        }
        // The target class is a parameter, so the same rows open both NewsDetailActivity2 and
        // PushNewsDetailFA; news_position is passed as a string.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putStringArrayListExtra("newsData_ids", new ArrayList<>(Arrays.asList(ids)))
                .putStringArrayListExtra("newsData_titles", titles)
                .putStringArrayListExtra("newsData_times", times)
                .putStringArrayListExtra("newsData_images", images)
                .putStringArrayListExtra("newsData_columns", columns)
                .putExtra("oid", "1")
                .putExtra("news_position", "0");
    }

    /** The article page the pager shows for an id. */
    private static WebView page(FragmentActivity activity, String id) {
        // Runs pending main-looper work so the pager has created its fragments and their views.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Null fragments and fragments without a view are skipped; the match is on the
            // "news_id" argument.
            if (f != null && id.equals(f.getArguments().getString("news_id")) && f.getView() != null) {
                return (WebView) f.getView();
            }
        }
        // Null when no fragment with a view exists for that id.
        return null;
    }

    private static String readIds(Context context) {
        // An empty string means no article has been marked read yet.
        return context.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE).getString("read_news_id", "");
    }

    @Test
    public void pagerSwipesToTheNextArticleAndMarksItRead() {
        NewsDetailActivity2 activity = Robolectric.buildActivity(NewsDetailActivity2.class, rows(NewsDetailActivity2.class, "101", "102", "103")).setup().get();
        String url = shadowOf(page(activity, "101")).getLastLoadedUrl();
        // The first page loads the oem detail URL for nid=101, yet it is not marked read when a
        // pager of several rows opens.
        assertTrue(url, url.startsWith("http://news.example/15/oem/detail.php?") && url.contains("nid=101"));
        assertEquals("", readIds(activity));

        ((ViewPager) activity.findViewById(R.id.icon_delete)).setCurrentItem(1);
        // Moving to the second item marks "102" read, stored with a leading comma.
        assertEquals(",102", readIds(activity));
        assertTrue(shadowOf(page(activity, "102")).getLastLoadedUrl().contains("nid=102"));

        // a single row is marked read as it opens
        Robolectric.buildActivity(NewsDetailActivity2.class, rows(NewsDetailActivity2.class, "104")).setup();
        // A new screen writes to the same application preferences, so the read list carries over
        // and grows to ",102,104".
        assertEquals(",102,104", readIds(activity));
        // an id that is part of a read id is an article of its own
        Robolectric.buildActivity(NewsDetailActivity2.class, rows(NewsDetailActivity2.class, "10")).setup();
        // The stored string already holds "10" inside "102" and "104", yet ",10" is still
        // appended, so an id counts as read only when it matches as a whole.
        assertEquals(",102,104,10", readIds(activity));
    }

    @Test
    public void textSizeRadiosRunSmallestToLargestAndTheSizeIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored sizes map to radios and zoom: 0 is smallest at 80, 1 smaller at 90, 3 larger at
        // 115; the single-article tests add 2 at 100 and 4 at 130.
        LoginPrefs.setWebViewTextSize(app, 1);
        NewsDetailActivity2 activity = Robolectric.buildActivity(NewsDetailActivity2.class, rows(NewsDetailActivity2.class, "101", "102")).setup().get();
        RadioGroup sizes = (RadioGroup) activity.findViewById(R.id.checked_textview);
        assertEquals(R.id.textsize_smaller, sizes.getCheckedRadioButtonId());
        assertEquals(90, page(activity, "101").getSettings().getTextZoom());

        ((RadioButton) activity.findViewById(R.id.textsize_larger)).setChecked(true);
        // Checking a radio stores its size index at once and re-zooms the page that is showing.
        assertEquals(3, LoginPrefs.getWebViewTextSize(app));
        assertEquals(115, page(activity, "101").getSettings().getTextZoom());
        ((RadioButton) activity.findViewById(R.id.textsize_smallest)).setChecked(true);
        assertEquals(0, LoginPrefs.getWebViewTextSize(app));
        assertEquals(80, page(activity, "101").getSettings().getTextZoom());
    }

    @Test
    public void keptArticlesShowInFavouritesAndASwipeDeletesOne() {
        Application app = RuntimeEnvironment.getApplication();
        // nothing in the app writes newskeeped: the rows are put there as the table holds them
        new NewsDao(app, "1").close();
        // The same file that NewsDao reads, so the inserted rows appear as kept articles for oid
        // "1".
        SQLiteDatabase db = app.openOrCreateDatabase("newsdb2.db", Context.MODE_PRIVATE, null);
        for (String id : new String[]{"201", "202"}) {
            ContentValues row = new ContentValues();
            row.put("NewsID", id);
            row.put("oid", "1");
            row.put("NewsTitle", "收藏" + id);
            row.put("NewsTime", "1700000000");
            row.put("COLUMN", "NEWS_GU_SHI");
            db.insert("newskeeped", null, row);
        }
        db.close();

        ShouCangA activity = Robolectric.buildActivity(ShouCangA.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.newslistview);
        // The row inserted last, 202, shows first.
        assertEquals(2, list.getChildCount());
        assertEquals("收藏202", ((TextView) list.getChildAt(0).findViewById(R.id.newsHead)).getText().toString());

        // Position 1 holds 201; the detail intent carries only that id, with news_keeped_columns
        // set to NEWS_SHOU_CANG.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Collections.singletonList("201"), detail.getStringArrayListExtra("newsData_ids"));
        assertEquals("NEWS_SHOU_CANG", detail.getStringExtra("news_keeped_columns"));

        // swipe the first row to the left and tap its delete button
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The gesture runs along the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The finger goes down 20 px from the right edge, moves to the middle and then to x=20,
        // and lifts there, 50 ms per step: a right-to-left drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 20, y, 0));
        // Child 1 of the row is its delete button, which the swipe has revealed.
        row.getChildAt(1).performClick();
        // Runs the delete and the list refresh before the row count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("收藏201", ((TextView) list.getChildAt(0).findViewById(R.id.newsHead)).getText().toString());
        NewsDao dao = new NewsDao(app, "1");
        // A new dao reads only 201, so the delete removed the table row as well as the list row.
        assertEquals(Collections.singletonList("201"), dao.getKeptNewsIds());
        dao.close();
    }

    @Test
    public void pushedArticleGoesBackToTheMainScreenUnlessItIsOpen() {
        // The come4 extra "xg_push" marks the article as opened from a push.
        Intent push = rows(PushNewsDetailFA.class, "301", "302").putExtra("come4", "xg_push");
        PushNewsDetailFA activity = Robolectric.buildActivity(PushNewsDetailFA.class, push).setup().get();
        assertTrue(shadowOf(page(activity, "301")).getLastLoadedUrl().contains("nid=301"));
        // Unlike the pager screen with several rows, this screen marks the first row "301" read as
        // it opens.
        assertEquals(",301", readIds(activity));
        activity.onBackPressed();
        // With no task holding the main screen, back starts HomeActivity and finishes the article.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // with the main screen already in the task, back only closes the article
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base and top activity are both HomeActivity stands for a main screen that
        // is already running.
        task.baseActivity = task.topActivity = new ComponentName(activity, HomeActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        PushNewsDetailFA again = Robolectric.buildActivity(PushNewsDetailFA.class, push).setup().get();
        again.onBackPressed();
        // Null: this time back started nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
