/*
 * On click, only toggles the tips through SlidingTabsBasicFragment's static toggleTips.
 */
package com.pelviren.finance.news.fragment;

import android.view.View;

class TabsSettingsClickListener implements View.OnClickListener {
    final SlidingTabsBasicFragment fragment;
    TabsSettingsClickListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.toggleTips();
    }
}
