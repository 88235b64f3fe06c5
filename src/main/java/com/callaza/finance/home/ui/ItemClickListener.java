/*
 * Opens the tapped home-list entry. Only positions 3 to 7 map onto the activity's static items, at
 * index position minus 3; for example, position 5 reads items.get(2). Rows outside that range
 * ignore taps.
 */
package com.callaza.finance.home.ui;

import android.view.View;
import android.widget.AdapterView;

import com.callaza.finance.MyApplication;
import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.a1005.model.ListItem;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final Tab_Home2015A activity;

    ItemClickListener(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {

        if (position > 2 && position < 8) {
            // items must hold at least position - 2 entries; for example, position 7 needs five.
            ListItem item = Tab_Home2015A.items.get(position - 3);
            // Type "0" with a non-empty URL opens a link, as an advert when advertKey is set and
            // otherwise as a plain page. Every other item, including type "0" with no URL, opens
            // as news.
            if (item.type.equals("0") && item.url != null && !("").equals(item.url)) {
                if (item.advertKey != null && !"".equals(item.advertKey)) {
                    MyApplication.logger.debug("item.advert_key->" + item.advertKey);
                    ActivityNavigator.openAdvertUrl(activity.getHostContext(), item.advertKey, item.title, item.url);
                } else {
                    ActivityNavigator.openWebPage(activity.getHostContext(), item.title, item.url);
                }

            } else {
                ListItem newsItem = Tab_Home2015A.items.get(position - 3);
                ActivityNavigator.openNews(activity, newsItem.type, newsItem.title, newsItem.time, newsItem.image, newsItem.id);
            }
        }
    }

}
