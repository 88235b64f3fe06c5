/*
 * Keeps the advert drawer shut while a tab change is marked in progress, and tries to load the
 * advert image when the drawer is used before one exists. Every callback closes the drawer while
 * HomeActivity.tabSwitching is true.
 */
package com.pelviren.finance.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
    final HomeActivity homeActivity;

    HomeDrawerListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        if (HomeActivity.tabSwitching) {
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        if (HomeActivity.tabSwitching) {
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        if (HomeActivity.tabSwitching) {
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (HomeActivity.tabSwitching) {
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
        }
        // With no advert bitmap yet, the drawer is closed. If a launch advert is stored under
        // adKey, loadAdImage is started so a later open can show it.
        if (this.homeActivity.adBitmap == null) {
            HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
            if (this.homeActivity.adKey.equals(this.homeActivity.adPrefs.getString("key" + this.homeActivity.adKey, ""))) {
                this.homeActivity.loadAdImage();
            }
        }
    }
}
