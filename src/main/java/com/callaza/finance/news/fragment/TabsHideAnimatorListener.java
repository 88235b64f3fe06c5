package com.callaza.finance.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class TabsHideAnimatorListener extends AnimatorListenerAdapter {
    final View view;

    TabsHideAnimatorListener(View animatedView) {
        view = animatedView;
    }

    /**
     * The flag is read before it flips. The view becomes INVISIBLE only when the flag was
     * true, then the flag flips on every animation end.
     */
    public void onAnimationEnd(Animator animator) {
        super.onAnimationStart(animator);
        if (SlidingTabsBasicFragment.channelPickHidden)
            view.setVisibility(View.INVISIBLE);
        SlidingTabsBasicFragment.channelPickHidden = !SlidingTabsBasicFragment.channelPickHidden;
    }
}
