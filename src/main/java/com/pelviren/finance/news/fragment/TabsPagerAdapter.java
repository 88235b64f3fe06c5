/*
 * Builds one NewsListFragment3 per entry of the fragment's allChannels, passing the channel type
 * as "news_column" plus an "oid", and titles each tab with the channel name. A null allChannels
 * gives zero pages. getItemPosition returns POSITION_NONE, so notifyDataSetChanged recreates every
 * page and edits to allChannels show up.
 */
package com.pelviren.finance.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

class TabsPagerAdapter extends FragmentStatePagerAdapter {
    final SlidingTabsBasicFragment fragment;
    public TabsPagerAdapter(SlidingTabsBasicFragment fragment,Fragment f) {
        super(f.getChildFragmentManager());
        this.fragment = fragment;
    }
    @Override
    public Fragment getItem(int position) {
        NewsListFragment3 newsListFragment = new NewsListFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("news_column", fragment.allChannels.get(position)
                .getNewsType());
        // oid is SlidingTabsBasicFragment.rootView, except for the NEWS_XI_DU_SHI_YOU channel
        // while rootView is "1", which gets "201".
        if(SlidingTabsBasicFragment.rootView.equals("1")&&fragment.allChannels.get(position)
                .getNewsType().equals("NEWS_XI_DU_SHI_YOU")){
            bundle.putString("oid","201");
        }else{
            bundle.putString("oid",SlidingTabsBasicFragment.rootView);
        }
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }
    @Override
    public int getCount() {
        return  fragment.allChannels==null? 0: fragment.allChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return fragment.allChannels.get(position).getNewsName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
