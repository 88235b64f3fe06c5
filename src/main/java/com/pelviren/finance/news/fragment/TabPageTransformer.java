/*
 * Scales each ViewPager page by 0.8 + ||position| - 1| / 5. The centred page (0) gets 1.0, a
 * neighbour at ±1 gets 0.8, and a page half off (0.5) gets 0.9.
 */
package com.pelviren.finance.news.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageTransformer implements ViewPager.PageTransformer{
    final SlidingTabsBasicFragment fragment;
    TabPageTransformer(SlidingTabsBasicFragment fragment)
    {
        this.fragment= fragment;
    }
    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = Math.abs(Math.abs(position) - 1);
        page.setScaleX(0.8f + scaleFactor / 5);
        page.setScaleY(0.8f + scaleFactor / 5);
    }
}
