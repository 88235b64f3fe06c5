/*
 * Does for PricelistSlidingFB what PricelistPageListener does for PricelistSlidingF, except that
 * the market key is used only for the ad slot and is not stored in the fragment.
 */
package com.callaza.finance.quote.fragment;

import android.support.v4.view.ViewPager;

/**
 * PricelistSlidingFB 的翻页：记下该页，宿主标题改为市场名，广告位为 "MARKET_" + 代码（现货 "WEN_" + 代码）。
 * 创建时标签已绑在第 0 页，所以先按第 0 页设置一次。
 */
class PricelistPageListener2 implements ViewPager.OnPageChangeListener {

	final PricelistSlidingFB fragment;

	PricelistPageListener2(PricelistSlidingFB fragment) {
		this.fragment = fragment;
		// Reads marketItems and listener from the fragment, so both must be set before this
		// listener is built.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectedPosition = position;
		String key = fragment.marketItems.get(position).get("_key");
		fragment.listener.setTitle(fragment.marketItems.get(position).get("_name"));
		String prefix = "flag_yb".equals(PricelistSlidingFB.mode) ? "WEN_" : "MARKET_";
		fragment.listener.showAd(prefix + key);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
