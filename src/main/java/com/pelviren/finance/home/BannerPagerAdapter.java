/*
 * Pages through a fixed list of prebuilt banner views, using each view as its own page object, and
 * gives each view a click listener bound to its index when the pager attaches it.
 */
package com.pelviren.finance.home;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	private List<View> views;
	final HomeActivity activity;
	
	public BannerPagerAdapter(HomeActivity activity, List<View> views)
	{
		this.activity = activity;
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only detaches the view; the list keeps it, so the same view is added again when the page
		// returns.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public Object instantiateItem(View container, final int position)
	{
		((ViewPager)container).addView(views.get(position));
		views.get(position).setOnClickListener(new BannerClickListener(this, position));
		return views.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Holds because instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
