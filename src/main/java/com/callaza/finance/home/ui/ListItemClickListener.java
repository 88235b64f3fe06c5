/*
 * Opens the shared list item at the given position when its view is clicked, choosing among three
 * destinations from the item's fields.
 */
package com.callaza.finance.home.ui;

import android.view.View;

import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.a1005.model.ListItem;

class ListItemClickListener implements View.OnClickListener {
	final int position;
	final BannerPagerAdapter host;

	ListItemClickListener(BannerPagerAdapter host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Items whose type is not "0", or that have no url, open the in-app item screen with their
		// type, title, time, image URL and id.
		if (!((ListItem) Tab_Home2015A.items.get(position)).type.equals("0")
				|| ((ListItem) Tab_Home2015A.items.get(position)).url == null
				|| "".equals(((ListItem) Tab_Home2015A.items.get(position)).url)) {
			ActivityNavigator.openItem(host.activity,
					((ListItem) Tab_Home2015A.items.get(position)).type,
					((ListItem) Tab_Home2015A.items.get(position)).title,
					((ListItem) Tab_Home2015A.items.get(position)).time,
					((ListItem) Tab_Home2015A.items.get(position)).imageUrl,
					((ListItem) Tab_Home2015A.items.get(position)).id);
			return;
		}

		// A type "0" item with a url opens as a web link, unless it also carries an appUrl. In
		// that case the app link opens and the url is passed along as well.
		if (((ListItem) Tab_Home2015A.items.get(position)).appUrl == null
				|| "".equals(((ListItem) Tab_Home2015A.items.get(position)).appUrl)) {
			ActivityNavigator.openWebLink(host.activity.getHostContext(),
					((ListItem) Tab_Home2015A.items.get(position)).title,
					((ListItem) Tab_Home2015A.items.get(position)).url);
			return;
		}

		ActivityNavigator.openAppLink(host.activity.getHostContext(),
				((ListItem) Tab_Home2015A.items.get(position)).appUrl,
				((ListItem) Tab_Home2015A.items.get(position)).title,
				((ListItem) Tab_Home2015A.items.get(position)).url);
	}
}
