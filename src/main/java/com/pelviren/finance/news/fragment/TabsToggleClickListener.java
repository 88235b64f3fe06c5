/*
 * On click, leaves edit mode and refreshes the channels when SlidingTabsBasicFragment.editMode is
 * set. Otherwise it only shows categorySubButton and leaves editMode unchanged.
 */
package com.pelviren.finance.news.fragment;

import android.view.View;

class TabsToggleClickListener implements View.OnClickListener {
    final SlidingTabsBasicFragment fragment;
    TabsToggleClickListener(SlidingTabsBasicFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if(SlidingTabsBasicFragment.editMode) {
            SlidingTabsBasicFragment.setEditMode(false);
            fragment.refreshChannels();
        }
        else{
            SlidingTabsBasicFragment.categorySubButton.setVisibility(View.VISIBLE);
        }
    }
}
