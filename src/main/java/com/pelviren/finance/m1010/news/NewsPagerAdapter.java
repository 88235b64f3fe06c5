/*
 * Supplies the news pager's pages. For each index it reads the activity's parallel lists and packs
 * that article's fields into a new detail fragment's arguments. The page count follows ids. Every
 * page is reported as changed, so notifyDataSetChanged recreates the pages, which is how a new
 * text size reaches them.
 */
package com.pelviren.finance.m1010.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelviren.finance.news.fragment.NewsDetailFragment;

/**
 * Pager adapter for news detail pages.
 */
class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private final NewsDetailActivity2 activity;

    public NewsPagerAdapter(NewsDetailActivity2 activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Reads index position from all five lists, so each list needs at least as many entries as
     * ids. source, oid and pid are the same for every page.
     */
    public NewsDetailFragment createPage(int position) {
        NewsDetailFragment dummy = new NewsDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putString("news_id", activity.ids.get(position));
        bundle.putString("news_title", activity.titles.get(position));
        bundle.putString("news_time", activity.times.get(position));
        bundle.putString("news_image", activity.images.get(position));
        bundle.putString("news_column", activity.columns.get(position));
        bundle.putString("come4", activity.source);
        bundle.putString("oid", activity.oid);
        bundle.putString("pid", activity.pid);
        dummy.setArguments(bundle);

        return dummy;
    }

    @Override
    public int getCount() {
        // No ids extra means zero pages.
        return activity.ids != null ? activity.ids.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the state pager destroy and recreate every live fragment on
        // notifyDataSetChanged rather than keep the existing ones.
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
