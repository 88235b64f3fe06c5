/*
 * Runs HomeActivity's deferred UI work on the thread that created it, chosen by message code. 273
 * starts an update check and 801 shows or fetches the advert image. 35 and 18 close and open the
 * drawer, 10 refetches the advert config and 11 refreshes the second tab's title.
 */
package com.pelviren.finance.ui;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.util2.StorageUtils;
import com.pelviren.finance.util2.UpdateChecker;

class HomeHandler extends Handler {
    final HomeActivity homeActivity;

    HomeHandler(HomeActivity homeActivity) {
        super();
        this.homeActivity = homeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        String tabTitle;
        switch (msg.what) {
            case 273:
                new UpdateChecker().checkUpdate(this.homeActivity, false);
                return;
            case 801:
                // Show the cached advert image, or fetch it if it is not cached
                this.homeActivity.adBitmap = StorageUtils.loadCachedBitmap(this.homeActivity.adKey + "v" + this.homeActivity.adVersion + ".png");
                // On a miss, loadAdImage is called; through adCacheTried it comes back here at
                // most once before downloading.
                if (this.homeActivity.adBitmap != null) {
                    this.homeActivity.adImageView.setImageBitmap(this.homeActivity.adBitmap);
                    return;
                }
                this.homeActivity.loadAdImage();
                return;
            case 35:
                HomeActivity.drawerLayout.closeDrawer(HomeActivity.leftDrawerLayout);
                return;
            case 18:
                HomeActivity.drawerLayout.openDrawer(HomeActivity.leftDrawerLayout);
                return;
            case 10:
                this.homeActivity.fetchAdConfig();
                return;
            case 11:
                // tabbarTitleView is set in createTabView, so this needs initTabs to have run. A
                // built-in default is used when no title is stored.
                tabTitle = this.homeActivity.bannerPrefs.getString("tabbar_title", "\u6a21\u62df");
                this.homeActivity.tabbarTitleView.setText(tabTitle);
                return;
            default:
        }
    }
}
