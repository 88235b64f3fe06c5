/*
 * Runs two delayed jobs on the home screen's handler: stepping the banner pager forward and
 * loading the saved banner ad image into the activity's banner view.
 */
package com.pelviren.finance.home;

import android.os.Handler;
import android.os.Message;

import com.fx678.shenyin7.finace.R;
import com.squareup.picasso.Picasso;

class BannerHandler extends Handler {
	final HomeActivity activity;
	BannerHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			// Steps the banner only while the list is scrolled to its top, then reposts itself
			// every 8 seconds; the activity's onPause removes it to end the loop.
			case HomeActivity.FLAG_MESSAGE:
				try {
					if(activity.bannerPager != null && activity.listView != null) {
						if(activity.listView.getFirstVisiblePosition() == 0) {
							int index = activity.bannerPager.getCurrentItem();
							index++;
							// Wraps over three pages: from page 2 the index becomes 3, then 0.
							index = index % 3;
							activity.bannerPager.setCurrentItem(index);
						}
					}
				}catch(Exception e) {;}
				sendEmptyMessageDelayed(HomeActivity.FLAG_MESSAGE, 8000);
				break;
			case 11:
				//保存的banner图片url值
				String urls = activity.getSharedPreferences("Banner_img",
						4).getString("banner_image_url",
						"");
				// While no image URL is stored yet, message 11 is posted again every 3 seconds
				// until one appears.
				if (!urls.equals("")) {
					Picasso.with(activity)
							.load(urls).placeholder(R.drawable.banner_default)
							.error(R.drawable.banner_default)
							.into(activity.bannerImage);
				} else {
					activity.handler.sendEmptyMessageDelayed(11, 3000);
				}
				break;
		}
	}
}
