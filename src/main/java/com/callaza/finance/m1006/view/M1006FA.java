/*
 * Hosts the economic-calendar screen: a four-page ViewPager with a sliding tab strip, a header
 * title and a date search button. Calendar fragments call showDate and notifyDateSelected through
 * DateSelectListener. A date goes to messageHandler, which writes it onto searchButton. A
 * selection stores shareSource and shareDesc and starts ScreenshotTask, which fills imagePath and
 * shotSaved and, on success, uploads through a loader bound to messageHandler; its 888 reply opens
 * a share dialog reading the same fields. searchButton is static so the handler, page listener and
 * calendar fragment can all reach it.
 */
package com.callaza.finance.m1006.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.callaza.finance.m1006.fragment.DateSelectListener;
import com.callaza.finance.m1010.view.SlidingTabLayout2;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.umeng.analytics.MobclickAgent;

public class M1006FA extends StatusBarActivity implements DateSelectListener {

	/**
	 * The array length fixes the page count at four, and TabPagerAdapter and PageChangeListener
	 * index it by page position.
	 */
	String[] tabTitles = { "财经日历", "央行动态", "美国数据", "各国数据" };
	TabPagerAdapter pagerAdapter;
	ViewPager viewPager;
	TextView titleView;
	SlidingTabLayout2 tabLayout;
	private String defaultText = "";
	private String[] weekdays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };
	/**
	 * Static and shared: TabPagerAdapter copies it into CalendarFragment.dateButton, and the
	 * message handler and page listener change its text and visibility.
	 */
	static Button searchButton;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout2) findViewById(R.id.sliding_tabs);
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new ScaleTransformer(this));
		// Passes half the screen width as the tab strip's title offset, e.g. 540 on a
		// 1080-pixel-wide display.
		tabLayout.setTitleOffset(getScreenWidth() / 2);
		tabLayout.setViewPager(viewPager);

		Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.m1010_column_bg);
		tabLayout.setSelectedDrawable(selectedBitmap);
		tabLayout.setOnPageChangeListener(new PageChangeListener(this));
		// Starts on page 0, the only page where PageChangeListener leaves the search button
		// visible.
		viewPager.setCurrentItem(0);
	}

	private int getScreenWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Fields shared with ScreenshotTask and MessageHandler: the task sets imagePath before capture
	 * and shotSaved after saving, and the handler reads imagePath and shareDesc when the share
	 * reply arrives.
	 */
	String imagePath;
	boolean shotSaved;
	String shareSource;
	String shareDesc;

	/**
	 * Uses obtainMessage so the message is bound to messageHandler and handled later on that
	 * handler's thread, not inside the caller.
	 */
	private void postMessage(int what, String obj) {
		Message message = messageHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		messageHandler.sendMessage(message);
	}

	/**
	 * Receives 896 (date text), 888 (share URLs) and 884 messages; its 888 case reads imagePath
	 * and shareDesc from this activity.
	 */
	final Handler messageHandler = new MessageHandler(this);

	@Override
	public void showDate(String date) {
		// The 896 handler splits this text on '-' and needs at least three parts.
		postMessage(896, date);
	}

	@Override
	public void notifyDateSelected(String calId, String calTitle) {
		// Stored before the task starts because the task's upload and the 888 dialog read these
		// fields, not the call arguments.
		shareSource = calId;
		shareDesc = calTitle;
		// On API 11 and later the thread-pool executor lets this task run alongside other
		// AsyncTasks instead of waiting on the default serial queue.
		if (Build.VERSION.SDK_INT >= 11) {
			// Async Execute
			new ScreenshotTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					calId);
		} else {
			new ScreenshotTask(this).execute(calId);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1006_calendar_fa);
		setStatusBarColor(R.color.top_notify_night);
		// titleView and searchButton must be assigned before initViews, since the adapter and page
		// listener built there read them.
		titleView = (TextView) findViewById(R.id.title);
		searchButton = (Button) findViewById(R.id.searchbtn);
		initViews();
		MobclickAgent.onEvent(getContext(), "CALENDAR");
	}

	@Override
	protected void onDestroy() {
		// Clears the static button only if it is still this activity's view, so a reference
		// already replaced by a newer instance is left alone.
		if (searchButton == findViewById(R.id.searchbtn)) {
			searchButton = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
