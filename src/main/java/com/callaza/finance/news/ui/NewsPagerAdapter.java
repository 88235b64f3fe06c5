/*
 * Supplies one NewsDetailFragment per news id to the pager of the pager-based detail activity. For
 * each page it reads the id, title, time, image and column from the activity's parallel lists at
 * the same index, and adds the shared source, oid and pid.
 */
package com.callaza.finance.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.callaza.finance.news.fragment.NewsDetailFragment;

class NewsPagerAdapter extends FragmentStatePagerAdapter {
    public NewsPagerAdapter(NewsDetailViewFA nf, FragmentManager fm) {
        super(fm);
        this.activity = nf;
    }

    final NewsDetailViewFA activity;

    @Override
    public int getCount() {
        // The page count follows newsIds alone, so titles, times, images and columns must hold at
        // least as many entries.
        return activity.newsIds == null ? 0 : activity.newsIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager destroy and recreate all pages on
        // notifyDataSetChanged, which is how a new text size reaches pages that already exist.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public NewsDetailFragment createFragment(int position) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("news_id", activity.newsIds.get(position));
        bundle.putString("news_title", activity.titles.get(position));
        bundle.putString("news_time", activity.times.get(position));
        bundle.putString("news_image", activity.images.get(position));
        bundle.putString("news_column", activity.columns.get(position));
        bundle.putString("come4", activity.source);
        bundle.putString("oid", activity.oid);
        bundle.putString("pid", activity.pid);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
