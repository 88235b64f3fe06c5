/*
 * Keeps MainA's advert drawer in line with the app state. While a tab switch is flagged, each
 * drawer callback calls the drawer's i method on the left container. A state change also does this
 * when no advert bitmap is loaded yet, and then retries the advert load.
 */
package com.callaza.finance.main.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class AdDrawerListener implements DrawerLayout.DrawerListener {
    final MainA mainActivity;

    AdDrawerListener(MainA mainA) {
        mainActivity = mainA;
    }

    @Override
    public void onDrawerClosed(View arg0) {
        if (MainA.isTabSwitching) {
            MainA.drawerLayout.i(MainA.leftDrawerContainer);
        }
    }

    @Override
    public void onDrawerOpened(View arg0) {
        if (MainA.isTabSwitching) {
            MainA.drawerLayout.i(MainA.leftDrawerContainer);
        }
    }

    @Override
    public void onDrawerSlide(View paramView, float paramFloat) {
        if (MainA.isTabSwitching) {
            MainA.drawerLayout.i(MainA.leftDrawerContainer);
        }
    }

    @Override
    public void onDrawerStateChanged(int paramInt) {
        if (MainA.isTabSwitching) {
            MainA.drawerLayout.i(MainA.leftDrawerContainer);
        }
        if (mainActivity.adBitmap == null) {
            MainA.drawerLayout.i(MainA.leftDrawerContainer);
            // The load runs only when the advert preferences hold "key" plus launchAdKey equal to
            // launchAdKey itself. This is the same test resolveLaunchAdKey uses to accept a
            // screen-size key.
            if (mainActivity.launchAdKey.equals(mainActivity.adPrefs.getString("key" + mainActivity.launchAdKey, ""))) {
                mainActivity.loadAdvert();
            }
        }
    }
}
