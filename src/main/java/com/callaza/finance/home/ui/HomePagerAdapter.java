/*
 * Pages two AdFragment instances, each told its page through a "position" argument. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds both pages.
 * instantiateItem then swaps the fragment the base class restored for a newly created one under
 * the same tag.
 */
package com.callaza.finance.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

class HomePagerAdapter extends FragmentPagerAdapter {
	final Tab_Home2015A home;
	FragmentManager fragmentManager;

	public HomePagerAdapter(Tab_Home2015A home, FragmentManager fm) {
		super(fm);
		this.home = home;
		fragmentManager = fm;
	}

	@Override
	public int getCount() {

		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		AdFragment fragment = new AdFragment();
		Bundle args = new Bundle();

		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position + "";
	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		AdFragment fragment = new AdFragment();
		Bundle args = new Bundle();

		args.putInt("position", position);
		fragment.setArguments(args);
		try {
			// The base call restores or creates this position's fragment; its tag is reused so the
			// fragment manager finds the replacement on the next lookup.
			Fragment createdFragment = (Fragment) super.instantiateItem(
					viewGroup, position);


			String tag = createdFragment.getTag();

			FragmentTransaction tx = fragmentManager.beginTransaction();
			tx.remove(createdFragment);

			tx.add(viewGroup.getId(), fragment, tag);
			tx.attach(fragment);
			tx.commit();

			// Runs the swap immediately, so the new fragment is attached before the pager uses the
			// returned object.
			fragmentManager.executePendingTransactions();
		} catch (Exception e) {
		}
		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {


		super.notifyDataSetChanged();
	}
}
