/*
 * Switches the ViewPager to the page whose index matches the clicked view's place among the
 * strip's tabs; a view not found there changes nothing.
 */
package com.pelviren.finance.m1010.chart;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final ViewPagerTabStrip tabStrip;
	TabClickListener(ViewPagerTabStrip viewPagerTabStrip) {
		this.tabStrip = viewPagerTabStrip;
	}
	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabStrip.tabContainer.getChildCount(); i++) {
			if (v == tabStrip.tabContainer.getChildAt(i)) {
				tabStrip.viewPager.setCurrentItem(i);
				break;
			}
		}
	}

}
