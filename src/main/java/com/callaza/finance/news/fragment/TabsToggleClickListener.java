/*
 * On tap, shows or hides the channel picker by calling SlidingTabsBasicFragment's static
 * toggleChannelPick; the tapped view is not used.
 */
package com.callaza.finance.news.fragment;

import android.view.View;

class TabsToggleClickListener implements android.view.View.OnClickListener {
    final SlidingTabsBasicFragment fragment;

    TabsToggleClickListener(SlidingTabsBasicFragment tabsFragment) {
        fragment = tabsFragment;
    }

    public void onClick(View view) {
        SlidingTabsBasicFragment.toggleChannelPick();
    }
}
