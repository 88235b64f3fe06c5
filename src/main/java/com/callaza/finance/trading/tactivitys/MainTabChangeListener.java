/*
 * Restyles the main screen whenever the tab changes. Selecting "tab2" while
 * LoginPrefs.isAlwaysTrue holds applies the night divider, night status bar colour and night tab
 * bar background. Any other tab, or that check failing, restores the normal ones. Each branch sets
 * all three, so switching away from tab2 fully undoes the night styling.
 */
package com.callaza.finance.trading.tactivitys;

import android.view.View;
import android.widget.TabHost;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

class MainTabChangeListener
    implements TabHost.OnTabChangeListener
{
    MainTabChangeListener(TMainA activity)
    {
        mainActivity = activity;
    }

    public void onTabChanged(String s)
    {
        if("tab2".equals(s) && LoginPrefs.isAlwaysTrue(mainActivity))
        {
            View divider = mainActivity.findViewById(R.id.divider_line);
            divider.setBackgroundResource(R.drawable.divider_bg_night);
            mainActivity.setStatusBarColor(R.color.top_notify_night);
            View tabBar = mainActivity.findViewById(android.R.id.tabs);
            tabBar.setBackgroundResource(R.drawable.bottombar_bg_night);
        } else
        {
            mainActivity.setStatusBarColor(R.color.top_notify);
            View divider = mainActivity.findViewById(R.id.divider_line);
            divider.setBackgroundResource(R.drawable.divider_bg);
            View tabBar = mainActivity.findViewById(android.R.id.tabs);
            tabBar.setBackgroundResource(R.drawable.bottombar_bg);
        }
    }

    final TMainA mainActivity;
}
