/*
 * Applies per-tab theming and analytics when MainA's selected tab changes. "tab3" gets the night
 * resources; "tab1", "tab2", "tab4" and "tab5" get the day ones. Each of these five tags logs one
 * analytics event, and some reset a static list or news type. isTabSwitching is raised on every
 * change but lowered only for "tab1", so after any other tag the drawer listener keeps acting
 * until tab1 is chosen. An unknown tag only raises the flag.
 */
package com.callaza.finance.main.ui;

import android.widget.TabHost;

import com.callaza.finance.alert.ui.Tab_PriceListA;
import com.callaza.finance.news.ui.M1010_NewsA;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainA mainActivity;

    TabChangeListener(MainA mainA) {
        mainActivity = mainA;
    }

    @Override
    public void onTabChanged(String tag) {
        MainA.isTabSwitching = true;
        if ("tab1".equals(tag)) {
            mainActivity.applyDayTheme(tag);
            MainA.isTabSwitching = false;
            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "HOME");
        } else if ("tab2".equals(tag)) {
            mainActivity.applyDayTheme(tag);

            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "CALENDAR");

        } else if ("tab3".equals(tag)) {
            mainActivity.applyNightTheme(tag);

            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "NEWS");
            // Resets the news list to type "1" each time this tab is shown; tab5 does the same.
            M1010_NewsA.newsType = "1";

        } else if ("tab4".equals(tag)) {
            mainActivity.applyDayTheme(tag);

            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "MARKET");
            // Resets the price list to the "hq" type each time this tab is shown.
            Tab_PriceListA.listType = "hq";

        } else if ("tab5".equals(tag)) {
            mainActivity.applyDayTheme(tag);
            M1010_NewsA.newsType = "1";

            com.umeng.analytics.MobclickAgent.onEvent(mainActivity, "WO");
        }
    }


}
