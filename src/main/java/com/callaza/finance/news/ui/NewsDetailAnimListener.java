/*
 * After the title bar animation ends, hides the title view if the activity had the bar marked
 * visible, then flips that flag so the next animation end sees the opposite state.
 */
package com.callaza.finance.news.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NewsDetailAnimListener extends AnimatorListenerAdapter {
    NewsDetailAnimListener(NewsDetailViewA activity, View titleView) {
        super();
        this.activity = activity;
        this.view = titleView;
    }

    final NewsDetailViewA activity;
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
