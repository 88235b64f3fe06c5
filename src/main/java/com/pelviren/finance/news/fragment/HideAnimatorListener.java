/*
 * After each animation ends, hides the target view when the shared
 * SlidingTabsBasicFragment.tipsHidden flag is true, then flips that flag, so hiding happens on
 * alternate animation ends.
 */
package com.pelviren.finance.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAnimatorListener extends AnimatorListenerAdapter {
    final View target;
    HideAnimatorListener(View target)
    {
        this.target = target;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationStart(animation);
        if(SlidingTabsBasicFragment.tipsHidden) {
            target.setVisibility(View.INVISIBLE);
        }
        SlidingTabsBasicFragment.tipsHidden = !SlidingTabsBasicFragment.tipsHidden;
    }

}
