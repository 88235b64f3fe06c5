/*
 * On click, calls onDone on the static configNewsListener and then toggles the tips in
 * SlidingTabsBasicFragment.
 */
package com.pelviren.finance.news.fragment;

import android.view.View;

class TabsRefreshClickListener implements View.OnClickListener {
    final SlidingTabsBasicFragment fragment;
    TabsRefreshClickListener(SlidingTabsBasicFragment fragment)
    {
        this.fragment =fragment;
    }
    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.configNewsListener.onDone();
        SlidingTabsBasicFragment.toggleTips();
    }
}
