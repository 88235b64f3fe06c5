/*
 * Reports the channel shown in the pager to SlidingTabsBasicFragment's static configListener, once
 * for each new page that settles.
 */
package com.callaza.finance.news.fragment;

import android.support.v4.view.ViewPager;

import com.callaza.finance.m1010.data.NewsConfig;

class TabsPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabsBasicFragment fragment;

    TabsPageChangeListener(SlidingTabsBasicFragment tabsFragment) {
        fragment = tabsFragment;
    }

    public void onPageScrollStateChanged(int i) {

    }

    public void onPageScrolled(int i, float f, int j) {
        // An offset of 0 means page i fills the pager, and selectedIndex stops repeated reports
        // while it stays there. For example, swiping from page 2 to page 3 reports channel 3's
        // name and type once.
        if (fragment.selectedIndex != i && f == 0) {
            SlidingTabsBasicFragment.configListener.onNewsNameSelected(((NewsConfig) fragment.allChannels.get(i)).getNews_name());
            SlidingTabsBasicFragment.configListener.onNewsTypeSelected(((NewsConfig) fragment.allChannels.get(i)).getNews_type());
            fragment.selectedIndex = i;
        }
    }

    public void onPageSelected(int i) {

    }
}
