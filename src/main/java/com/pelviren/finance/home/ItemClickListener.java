/*
 * Opens the news item behind a tapped list row. Rows 0 to 2 are fixed layouts, so rows 3 to 7 map
 * to newsItems 0 to 4; row 5, for example, opens item 2. Rows outside that range do nothing.
 */
package com.pelviren.finance.home;

import android.view.View;
import android.widget.AdapterView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.home.model.NewsItem;
import com.pelviren.finance.util2.NavUtils;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;
	ItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position > 2 && position < 8) {
			NewsItem item = HomeActivity.newsItems.get(position-3);
			// Same rule as banner taps: a type "0" item with a link opens a web page, with an
			// event when it has an advert key; any other item opens the news view.
			if(item.type.equals("0") && item.linkUrl != null && !"".equals(item.linkUrl)) {
				if(item.advertKey != null && !"".equals(item.advertKey)) {
					MainApplication.log.debug("item.advert_key->" + item.advertKey);
					NavUtils.openWebPageWithEvent(activity.getContext(), item.advertKey, item.title, item.linkUrl);
				}else {
					NavUtils.openWebPage(activity.getContext(), item.title, item.linkUrl);
				}
			}else {
				item = HomeActivity.newsItems.get(position-3);
				NavUtils.openNewsList(activity, item.type, item.title, item.publishTime, item.imageUrl, item.newsId);
			}
		}
	}
}
