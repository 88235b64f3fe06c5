package com.pelviren.finance.news.fragment;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final SlidingTabsBasicFragment fragment;
    TabPageChangeListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The shared listener's name and type change once per new position, when the page has
        // settled, not on every scroll frame. position must index allChannels.
        if(fragment.currentPosition!=position && positionOffset == 0) {
            SlidingTabsBasicFragment.configNewsListener.setTitle(fragment.allChannels.get(position).getNewsName());
            SlidingTabsBasicFragment.configNewsListener.showAd(fragment.allChannels.get(position).getNewsType());
            fragment.currentPosition = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }
}
