/*
 * Serves a fixed list of prebuilt banner views to a ViewPager. Each page object is the view
 * itself, so isViewFromObject compares identity. refreshBanner builds the list and creates a new
 * adapter each time.
 */
package com.callaza.finance.home.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	final Tab_Home2015A activity;

	private List<View> views;

	public BannerPagerAdapter(Tab_Home2015A activity, List<View> views) {
		super();
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)

	{
		// Only detaches the view; it stays in views and is added again when the page returns.
		container.removeView(views.get(position));

	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position));
		// A new ListItemClickListener carrying the page position is attached each time the page is
		// instantiated.
		views.get(position).setOnClickListener(
				new ListItemClickListener(this, position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
