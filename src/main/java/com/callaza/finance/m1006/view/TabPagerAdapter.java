/*
 * Builds one new fragment per tab title, handing page 0's calendar fragment the activity's search
 * button through a static field.
 */
package com.callaza.finance.m1006.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.callaza.finance.m1006.fragment.BankFragment;
import com.callaza.finance.m1006.fragment.CalendarFragment;
import com.callaza.finance.m1006.fragment.M1006CountryF;
import com.callaza.finance.m1006.fragment.UsDataFragment;

class TabPagerAdapter extends FragmentStatePagerAdapter {
	final M1006FA activity;

	public TabPagerAdapter(M1006FA dataActivity, FragmentManager fm) {
		super(fm);
		activity = dataActivity;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == 0) {
			// Assigned before the fragment is created so it can find the button.
			CalendarFragment.dateButton = activity.searchButton;
			fragment = new CalendarFragment();
		} else if (position == 1) {
			fragment = new BankFragment();
		} else if (position == 2) {
			fragment = new UsDataFragment();
		} else {
			// Every position from 3 up gives the country-data fragment.
			fragment = new M1006CountryF();
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
		// keeping existing fragments.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
