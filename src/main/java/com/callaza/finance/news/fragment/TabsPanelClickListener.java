/*
 * Handles a tap on the channel panel. While editing, it leaves edit mode and applies the channel
 * changes; otherwise it shows the edit submit button (0 is VISIBLE).
 */
package com.callaza.finance.news.fragment;

import android.view.View;

class TabsPanelClickListener implements android.view.View.OnClickListener {
    final SlidingTabsBasicFragment fragment;

    TabsPanelClickListener(SlidingTabsBasicFragment tabsFragment) {
        fragment = tabsFragment;
    }

    public void onClick(View view) {
        if (SlidingTabsBasicFragment.editing) {
            SlidingTabsBasicFragment.setEditMode(false);
            fragment.applyChannelChanges();
        } else {
            SlidingTabsBasicFragment.editSubmitButton.setVisibility(0);
        }
    }
}
