/*
 * Supplies one NewsDetailFragment per news id held by PushNewsDetailFA. Each fragment is built
 * fresh from the activity's parallel lists plus its comeFrom and oid values.
 * FragmentStatePagerAdapter saves and drops off-screen pages, and returning POSITION_NONE makes
 * notifyDataSetChanged recreate every page from the current lists.
 */
package com.callaza.finance.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelviren.finance.news.fragment.NewsDetailFragment;

class PushNewsPagerAdapter extends FragmentStatePagerAdapter {

	final PushNewsDetailFA owner;

	public PushNewsPagerAdapter(PushNewsDetailFA a, FragmentManager fm) {
		super(fm);
		owner = a;
	}

	/**
	 * Packs the page's fields into the fragment's argument Bundle under fixed keys. Every list
	 * must hold an entry at position, or get throws.
	 */
	public NewsDetailFragment createFragment(int position) {
		NewsDetailFragment fragment = new NewsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("news_id", (String) owner.newsIds.get(position));
		bundle.putString("news_title", (String) owner.newsTitles.get(position));
		bundle.putString("news_time", (String) owner.newsTimes.get(position));
		bundle.putString("news_image", (String) owner.newsImages.get(position));
		bundle.putString("news_column", (String) owner.newsColumns.get(position));
		bundle.putString("come4", owner.comeFrom);
		bundle.putString("oid", owner.oid);

		fragment.setArguments(bundle);

		return (fragment);
	}

	@Override
	public int getCount() {
		// Page count follows newsIds alone; a null list gives zero pages.
		return owner.newsIds != null ? owner.newsIds.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return (createFragment(position));
	}

	/**
	 * 设置ViewPager单页刷新
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every object tells the pager to destroy each existing page and ask
		// getItem again.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
