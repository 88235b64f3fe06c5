/*
 * Carries out MainA's queued work on the thread that created the activity, switching on the
 * message code. 11 reloads tab 1's title from the banner preferences, and 273 runs a non-forced
 * update check. 18 and 35 call h and i on the drawer container. 801 shows the cached advert bitmap
 * or falls back to loadAdvert.
 */
package com.callaza.finance.main.ui;

import android.os.Handler;
import android.os.Message;

import com.callaza.finance.update.AdUtils;
import com.callaza.finance.update.UpdateChecker;

class MainHandler extends Handler {
    final MainA mainActivity;

    MainHandler(MainA mainA) {
        mainActivity = mainA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: {
                String tab_title = mainActivity.bannerPrefs.getString("tabbar_title", "模拟");
                mainActivity.tabTitleView.setText(tab_title);
                break;
            }
            case 273:
                new UpdateChecker().check(mainActivity, false);
                break;
            case 18:
                MainA.drawerLayout.h(MainA.leftDrawerContainer);
                break;
            case 35:
                MainA.drawerLayout.i(MainA.leftDrawerContainer);
                break;
            case 801: {
                // The cache file name joins the key, "v", the stored version and ".png". Key
                // "ADVERT_LAUNCH_720_1280" with version "3" gives "ADVERT_LAUNCH_720_1280v3.png".
                mainActivity.adBitmap = AdUtils.loadCachedBitmap(mainActivity.launchAdKey + "v" + mainActivity.storedAdVersion + ".png");
                if (mainActivity.adBitmap != null) {
                    mainActivity.adImageView.setImageBitmap(mainActivity.adBitmap);
                } else {
                    mainActivity.loadAdvert();
                }
                break;
            }
        }
    }
}
