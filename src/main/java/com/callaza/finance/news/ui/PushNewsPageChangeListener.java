/*
 * Keeps PushNewsDetailFA's current news in step with its ViewPager. It reads the activity's
 * parallel per-page lists (ids, titles, times, images, columns) at the page index. When there is
 * only one news title, every callback returns at once.
 */
package com.callaza.finance.news.ui;

import android.support.v4.view.ViewPager;

import com.pelviren.finance.m1010.bean.NewsModel2;

class PushNewsPageChangeListener implements ViewPager.OnPageChangeListener {

	final PushNewsDetailFA owner;

	PushNewsPageChangeListener(PushNewsDetailFA a) {
		owner = a;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (owner.newsTitles.size() == 1) {
			return;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (owner.newsTitles.size() == 1) {
			return;
		}
		// arg1 is the fraction scrolled past page arg0. The record is rebuilt only when this is
		// below 0.01 or above 0.99, not on every scroll frame, and it always uses arg0's entries.
		// At 0.995 the data therefore still comes from page arg0.
		if (arg1 > 0.99 || arg1 < 0.01) {
			// A new NewsModel2 is built each time, and all five lists must have an entry at arg0.
			owner.currentNews = new NewsModel2();
			owner.currentNews.setOid(owner.oid);
			owner.currentNews.setNewsId((String) owner.newsIds.get(arg0));
			owner.currentNews.setNewsTitle((String) owner.newsTitles.get(arg0));
			owner.currentNews.setNewsTime((String) owner.newsTimes.get(arg0));
			owner.currentNews.setNewsImage((String) owner.newsImages.get(arg0));
			owner.currentNews.setNewsColumn((String) owner.newsColumns.get(arg0));
			owner.refreshCurrentNews();
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		if (owner.newsTitles.size() == 1) {
			return;
		}
		// The newly selected page's id is passed to the activity.
		owner.onNewsSelected((String) owner.newsIds.get(arg0));
	}

}
