/*
 * Reacts to tab switches by logging an analytics event per tab, restyling the bars and resetting
 * static state that the hosted activities read. Tab ids are the spec strings tab1 to tab5. Any
 * other id only sets the switching flag.
 */
package com.pelviren.finance.ui;

import android.widget.TabHost;

import com.pelviren.finance.a1006.alert.PriceListActivity;
import com.pelviren.finance.m1010.news.NewsActivity;
import com.umeng.analytics.MobclickAgent;

class HomeTabChangeListener implements TabHost.OnTabChangeListener {
    final HomeActivity homeActivity;


    HomeTabChangeListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Set before branching and cleared only in the tab1 branch, so after other tabs
        // HomeDrawerListener keeps closing the drawer.
        HomeActivity.tabSwitching = true;
        if ("tab1".equals(tabId)) {
            this.homeActivity.applyDayTheme(tabId);
            HomeActivity.tabSwitching = false;
            MobclickAgent.onEvent(this.homeActivity, "HOME");
        } else if ("tab2".equals(tabId)) {
            MobclickAgent.onEvent(this.homeActivity, "CALENDAR");
        } else if ("tab3".equals(tabId)) {
            this.homeActivity.applyDayTheme(tabId);
            MobclickAgent.onEvent(this.homeActivity, "NEWS");
            NewsActivity.newsType = "1";
        } else if ("tab4".equals(tabId)) {
            this.homeActivity.applyDayTheme(tabId);
            MobclickAgent.onEvent(this.homeActivity, "MARKET");
            PriceListActivity.sourceFlag = "hq";
        } else if ("tab5".equals(tabId)) {
            this.homeActivity.applyDayTheme(tabId);
            NewsActivity.newsType = "1";
            MobclickAgent.onEvent(this.homeActivity, "WO");
        }
    }
}
