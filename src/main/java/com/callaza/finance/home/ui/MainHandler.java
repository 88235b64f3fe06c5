/*
 * Runs on the activity's handler to rotate the home banner and to load the banner image. Message
 * 273 advances bannerPager one page, wrapping over three pages, but only while the list is
 * scrolled to the top; it always reschedules itself 8000 ms later. Tab_Home2015A starts and
 * cancels that loop. Message 11 reads banner_image_url from the Banner_img prefs and, if it is
 * non-empty, passes it to ak with the banner_img drawable and bannerImage.
 */
package com.callaza.finance.home.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.fx678.shenyin7.finace.R;
import com.squareup.b.ak;

class MainHandler extends Handler {
	final Tab_Home2015A activity;

	MainHandler(Tab_Home2015A activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 273:
			// A failure while paging is swallowed so the reschedule below still runs.
			try {
				if (activity.bannerPager != null && activity.listView != null
						&& activity.listView.getFirstVisiblePosition() == 0) {
					int len = 3;
					// With page 2 showing, (2 + 1) % 3 gives 0, which wraps to the first page; len
					// matches the three pages refreshBanner builds.
					int index = (activity.bannerPager.getCurrentItem() + 1) % len;
					activity.bannerPager.setCurrentItem(index);
				}
			} catch (Exception ex) {
			}
			// Re-posted unconditionally, which keeps the loop alive until onPause removes it.
			sendEmptyMessageDelayed(273, 8000);
			break;
		case 11:
			SharedPreferences prefs = activity.getSharedPreferences(
					"Banner_img", 10011);
			String imageUrl = prefs.getString("banner_image_url", "");
			// An empty URL, the default before AdResponseListener stores one, skips loading.
			if (!imageUrl.equals("")) {
				ak.a(activity)
						.a(activity.getSharedPreferences("Banner_img", 10011)
								.getString("banner_image_url", ""))
						.a(R.drawable.banner_img).b(R.drawable.banner_img)
						.a(activity.bannerImage);
			}
			break;
		default:
			break;
		}
	}
}
