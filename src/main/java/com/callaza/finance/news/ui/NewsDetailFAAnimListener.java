/*
 * After the title bar animation of the pager-based detail activity ends, hides the title view if
 * the bar was marked visible, then flips that flag so the next end sees the opposite state.
 */
package com.callaza.finance.news.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NewsDetailFAAnimListener extends AnimatorListenerAdapter {
    NewsDetailFAAnimListener(NewsDetailViewFA activity, View titleView) {
        super();
        this.activity = activity;
        this.view = titleView;
    }

    final NewsDetailViewFA activity;
    final View view;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationStart(animation);
        if (activity.barVisible) {
            view.setVisibility(View.INVISIBLE);
        }
        activity.barVisible = !activity.barVisible;
    }

}
