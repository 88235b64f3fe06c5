/*
 * Finishes a channel move animation in SlidingTabsBasicFragment. fragment.animating is true while
 * the animation runs. At its end, the animated view is removed from its container and the two
 * static grid adapters are updated. When gridView is a ChannelPickOverView, appending is
 * re-enabled on userGridAdapter and channelAdapter drops its selected entry; any other grid gets
 * the reverse.
 */
package com.pelviren.finance.news.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.pelviren.finance.m1010.chart.ChannelPickOverView;

class TabAnimationListener implements Animation.AnimationListener {

    final ViewGroup container;
    final View view;

    final SlidingTabsBasicFragment fragment;
    final GridView gridView;
    TabAnimationListener(SlidingTabsBasicFragment fragment,ViewGroup container,View view,GridView gridView) {
        this.container = container;
        this.view = view;

        this.fragment = fragment;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.removeView(view);
        if(gridView instanceof ChannelPickOverView) {
            // notifyDataSetChanged follows setAppendEnabled so the grid redraws with the new flag.
            SlidingTabsBasicFragment.userGridAdapter.setAppendEnabled(true);
            SlidingTabsBasicFragment.userGridAdapter.notifyDataSetChanged();

            SlidingTabsBasicFragment.channelAdapter.removeSelected();
        } else {
            SlidingTabsBasicFragment.channelAdapter.setAppendEnabled(true);
            SlidingTabsBasicFragment.channelAdapter.notifyDataSetChanged();

            SlidingTabsBasicFragment.userGridAdapter.removeSelected();
        }
        fragment.animating = false;

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
