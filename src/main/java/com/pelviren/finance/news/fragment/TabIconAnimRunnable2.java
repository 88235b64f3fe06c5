/*
 * Mirrors TabIconAnimRunnable with the grids swapped. The end point is the window position of
 * channelPickOverView's last visible child, userGridView is passed as the grid, and the position
 * is marked selected in userGridAdapter.
 */
package com.pelviren.finance.news.fragment;

import android.widget.ImageView;

import com.pelviren.finance.m1010.bean.NewsConfig2;

class TabIconAnimRunnable2 implements Runnable
{
    final ImageView imageView;
    final int[] location;
    final NewsConfig2 news;
    final int position;
    final SlidingTabsBasicFragment fragment;
    TabIconAnimRunnable2(SlidingTabsBasicFragment fragment,ImageView imageView,final int[] location,NewsConfig2 news,final int position){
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
            // When getChildAt finds no child at that index it returns null, and the catch swallows
            // the exception, so neither the fly nor the selection takes place.
            SlidingTabsBasicFragment.channelPickOverView.getChildAt(SlidingTabsBasicFragment.channelPickOverView.getLastVisiblePosition()).getLocationInWindow(loc);
            this.fragment.flyItemToTarget(imageView, location, loc, news, SlidingTabsBasicFragment.userGridView);
            SlidingTabsBasicFragment.userGridAdapter.setSelectedPosition(position);
        } catch(Exception e) {

        }

    }
}
