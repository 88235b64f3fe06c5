/*
 * Builds the market pages for PricelistSlidingFB, one PriceListFragment2 per marketItems entry,
 * each given the mode, its market key and the list controller.
 */
package com.callaza.finance.quote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * PricelistSlidingFB 的页：每个市场一页 PriceListFragment2，按交易所代码取 list.php（没有自选页）。
 */
class PricelistPagerAdapter2 extends FragmentStatePagerAdapter {

	final PricelistSlidingFB owner;

	PricelistPagerAdapter2(Fragment fragment, PricelistSlidingFB owner) {
		// Pages live in the fragment's child manager, so they are nested in it.
		super(fragment.getChildFragmentManager());
		this.owner = owner;
	}

	@Override
	public Fragment getItem(int position) {
		String key = owner.marketItems.get(position).get("_key");
		Bundle args = new Bundle();
		args.putString("flag", PricelistSlidingFB.mode);
		args.putString("selected", key);
		args.putString("controller", "list");
		Fragment fragment = new PriceListFragment2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// Read on each call, so marketItems must change only together with notifyDataSetChanged.
		return owner.marketItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return owner.marketItems.get(position).get("_name");
	}

	/**
	 * PriceListFragment2.setUserVisibleHint(true) 读 onCreate 里设置的字段，所以等页面加入后
	 * （下一次 populate）再设为当前页。
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// A page not yet attached to an activity is not made primary until a later call.
		if (((Fragment) object).getActivity() != null) {
			super.setPrimaryItem(container, position, object);
		}
	}
}
