/*
 * Keeps a ViewPagerTabStrip in step with its ViewPager and forwards each callback to the strip's
 * pageListener when one is set. Scroll progress moves the indicator and scrolls the strip, and the
 * last recorded scroll state decides whether a selection snaps them.
 */
package com.pelviren.finance.m1010.chart;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private int lastScrollState;
	final ViewPagerTabStrip tabStrip;

	TabPageChangeListener(ViewPagerTabStrip viewPagerTabStrip) {
		this.tabStrip = viewPagerTabStrip;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		final int tabStripChildCount = tabStrip.tabContainer.getChildCount();
		if ((tabStripChildCount == 0) || (position < 0)
				|| (position >= tabStripChildCount)) {
			return;
		}
		tabStrip.tabContainer.setPositionOffset(position, positionOffset);
		View selectedTitle = tabStrip.tabContainer.getChildAt(position);
		// The strip scrolls by the same fraction of the current tab's width as the page offset:
		// offset 0.5 on a 200px tab adds 100px.
		int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
				.getWidth()) : 0;
		tabStrip.scrollToTab(position, extraOffset);
		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		lastScrollState = state;
		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only when the pager is idle (state 0) does a selection snap the strip; while dragging or
		// settling, onPageScrolled already positions it.
		if (lastScrollState == 0) {
			tabStrip.tabContainer.setPositionOffset(position, 0);
			tabStrip.scrollToTab(position, 0);
		}
		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageSelected(position);
		}
	}

}
