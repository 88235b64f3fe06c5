/*
 * Starts a channel icon's fly animation. The end point is the window position of userGridView's
 * last visible child, the start point is location, and channelPickOverView is passed as the grid.
 * The position is then marked selected in channelAdapter.
 */
package com.pelviren.finance.news.fragment;

import android.widget.ImageView;

import com.pelviren.finance.m1010.bean.NewsConfig2;

class TabIconAnimRunnable implements Runnable
{
    final ImageView imageView;
    final int[] location;
    final NewsConfig2 news;
    final int position;
    final SlidingTabsBasicFragment fragment;
    TabIconAnimRunnable(SlidingTabsBasicFragment fragment,ImageView imageView,final int[] location,NewsConfig2 news,final int position){
        this.fragment=fragment;
        this.imageView = imageView;
        this.location = location;
        this.news = news;
        this.position = position;
    }
    @Override
    public void run() {
        try {
            final int[] loc = new int[2];
            // getChildAt takes a child index and returns null when none matches. The resulting
            // exception is dropped by the catch, so neither the animation nor the selection
            // happens.
            SlidingTabsBasicFragment.userGridView.getChildAt(SlidingTabsBasicFragment.userGridView.getLastVisiblePosition()).getLocationInWindow(loc);
            fragment.flyItemToTarget(imageView, location, loc, news, SlidingTabsBasicFragment.channelPickOverView);
            SlidingTabsBasicFragment.channelAdapter.setSelectedPosition(position );
        } catch(Exception e) {

        }
    }
}
