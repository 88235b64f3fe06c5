/*
 * Finishes one bottom bar slide on the pager screen. When the animation ends, it may hide the view
 * and then flips the activity's direction flag.
 */
package com.pelviren.finance.m1010.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PagerBarToggleListener extends AnimatorListenerAdapter {

        private final NewsDetailActivity2 activity;
        private final View view;

        PagerBarToggleListener(NewsDetailActivity2 activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationStart(animation);
            // A true flag means the slide moved the view down by its height, so it becomes
            // invisible. The flip makes the next toggle slide the other way.
            if (activity.barHidden) view.setVisibility(View.INVISIBLE);
            activity.barHidden = !activity.barHidden;
        }
    }
