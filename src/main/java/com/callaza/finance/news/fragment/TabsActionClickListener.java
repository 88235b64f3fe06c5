/*
 * On tap, reports the end of channel editing through SlidingTabsBasicFragment's static
 * configListener, then toggles the channel picker.
 */
package com.callaza.finance.news.fragment;

import android.view.View;

class TabsActionClickListener implements android.view.View.OnClickListener {
    final SlidingTabsBasicFragment fragment;

    TabsActionClickListener(SlidingTabsBasicFragment tabsFragment) {
        fragment = tabsFragment;
    }

    public void onClick(View view) {
        SlidingTabsBasicFragment.configListener.onEditDone();
        SlidingTabsBasicFragment.toggleChannelPick();
    }
}
