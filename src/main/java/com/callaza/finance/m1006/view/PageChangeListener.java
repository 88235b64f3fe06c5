/*
 * Keeps the activity header in step with the pager: the title follows the page being scrolled, and
 * the search button shows only on page 0.
 */
package com.callaza.finance.m1006.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final M1006FA activity;

	PageChangeListener(M1006FA dataActivity) {
		activity = dataActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the leftmost visible page, so mid-drag the title shows the page being left.
		activity.titleView.setText(activity.tabTitles[arg0]);
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			activity.searchButton.setVisibility(View.VISIBLE);
		} else {
			activity.searchButton.setVisibility(View.GONE);
		}
	}
}
