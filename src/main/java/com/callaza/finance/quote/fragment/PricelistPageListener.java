/*
 * Mirrors the selected market page onto PricelistSlidingF: the position and market key are stored
 * in the fragment, and the host listener gets the page's name as its title and an ad slot built
 * from the key.
 */
package com.callaza.finance.quote.fragment;

import android.support.v4.view.ViewPager;

/**
 * 翻到一页时记下该市场，宿主标题改为市场名，广告位为 "MARKET_" + 代码（现货 "WEN_" + 代码）。
 * 创建时标签已绑在第 0 页，所以先按第 0 页设置一次。
 */
class PricelistPageListener implements ViewPager.OnPageChangeListener {

	final PricelistSlidingF fragment;

	PricelistPageListener(PricelistSlidingF fragment) {
		this.fragment = fragment;
		// marketItems and listener must already be set on the fragment, because this call reads
		// both.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectedPosition = position;
		fragment.currentKey = fragment.marketItems.get(position).get("_key");
		fragment.listener.setTitle(fragment.marketItems.get(position).get("_name"));
		String prefix = "flag_yb".equals(PricelistSlidingF.mode) ? "WEN_" : "MARKET_";
		fragment.listener.showAd(prefix + fragment.currentKey);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
