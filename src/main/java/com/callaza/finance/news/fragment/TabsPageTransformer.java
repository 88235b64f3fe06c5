/*
 * Scales each pager page by its distance from the centre position, acting as the ViewPager's
 * PageTransformer.
 */
package com.callaza.finance.news.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabsPageTransformer implements ViewPager.PageTransformer {
    final SlidingTabsBasicFragment fragment;

    TabsPageTransformer(SlidingTabsBasicFragment tabsFragment) {
        fragment = tabsFragment;
    }

    // shrinks pages to 80% as they move away from the centre
    @Override
    public void transformPage(View view, float f) {
        // Traced through the formula: f = 0 gives f1 = 1 and a scale of 1.0, f = ±0.5 gives 0.9, f
        // = ±1 gives 0.8, and f = 2 gives 1.0 again.
        float f1 = Math.abs(Math.abs(f) - 1.0F);
        view.setScaleX(0.8F + f1 / 5F);
        view.setScaleY(0.8F + f1 / 5F);
    }
}
