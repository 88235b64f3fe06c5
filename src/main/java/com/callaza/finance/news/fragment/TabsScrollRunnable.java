/*
 * Animates a channel icon from its recorded start to the window position of otherGrid's last
 * visible child, then tells userAdapter that the item at index has moved. The start location,
 * config and index are captured when the runnable is built, while the end point is measured only
 * when it runs.
 */
package com.callaza.finance.news.fragment;

import android.util.Log;
import android.widget.ImageView;

import com.callaza.finance.m1010.data.NewsConfig;

class TabsScrollRunnable implements Runnable {
    final SlidingTabsBasicFragment fragment;
    final ImageView view;
    final int[] location;
    final NewsConfig config;
    final int index;

    TabsScrollRunnable(SlidingTabsBasicFragment tabsFragment, ImageView imageView, int startLocation[], NewsConfig newsConfig, int i) {
        fragment = tabsFragment;
        view = imageView;
        location = startLocation;
        config = newsConfig;
        index = i;
    }

    public void run() {
        try {
            int endLocation[] = new int[2];
            // Any failure here, such as having no child at that position, is logged and the move
            // animation is skipped.
            SlidingTabsBasicFragment.otherGrid.getChildAt(SlidingTabsBasicFragment.otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
            fragment.animateItemMove(view, location, endLocation, config, SlidingTabsBasicFragment.userGrid);
        } catch (Exception exception) {
            Log.e("TabsScrollRunnable", "Channel move animation failed", exception);
        }
        // The adapter is told the item moved even if measuring or animating failed.
        SlidingTabsBasicFragment.userAdapter.onItemMoved(index);
    }
}
