/*
 * When a slide animation finishes, hides target if the shared SlidingTabsBasicFragment.tipsHidden
 * flag was set at that moment; this listener never makes the view visible again.
 */
package com.pelviren.finance.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SlideHideAnimatorListener extends AnimatorListenerAdapter {
    final View target;
    SlideHideAnimatorListener(View target){
        this.target = target;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Same flip as HideAnimatorListener. Both share tipsHidden, so each animation end inverts
        // it once.
        if(SlidingTabsBasicFragment.tipsHidden) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            target.setVisibility(View.INVISIBLE);
        }
        SlidingTabsBasicFragment.tipsHidden = !SlidingTabsBasicFragment.tipsHidden;
    }
}
