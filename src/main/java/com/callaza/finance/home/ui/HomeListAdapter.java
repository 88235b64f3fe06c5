/*
 * Supplies the rows of the home list from state held by the host screen. When the host has no data
 * there is one no-network row. Otherwise there is a banner row, a list-item row, a row of type 2,
 * and five news rows filled from the shared static items list. Row types depend only on position.
 * getView first inflates the layout the host's layoutIds array gives for that type, then replaces
 * it for banner and list-item rows. Refreshing the adapter asks the host to refresh its banner
 * first.
 */
package com.callaza.finance.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.a1005.model.ListItem;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class HomeListAdapter extends BaseAdapter {
	final Tab_Home2015A home;

	HomeListAdapter(Tab_Home2015A home) {
		this.home = home;

	}

	@Override
	public int getCount() {
		// Without data only the placeholder row shows; with data there are 8 rows, and positions 3
		// to 7 read shared items 0 to 4.
		return !home.hasData() ? 1 : 8;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the banner, 1 the list-item row, 2 type 2, and every later position type
		// 3, the news row; getViewTypeCount's 4 must cover all of these.
		if (position == 0)
			return 0;
		if (position == 1) {
			return 1;
		}
		return position != 2 ? 3 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (!home.hasData()) {
			if (viewType == 0) {
				convertView = LayoutInflater.from(home).inflate(
						R.layout.a1005_main_no_net, null);
			}
		} else {

			if (convertView == null) {
				convertView = LayoutInflater.from(home).inflate(
						home.layoutIds[viewType], null);
			}
			if (viewType == 0) {

				// The banner row is inflated anew on every call and the recycled view is dropped.
				// Its image view is stored on the host, then message 11 is posted to the host's
				// handler.
				View bannerView = LayoutInflater.from(home).inflate(
						R.layout.home_banner, null);
				home.bannerImage = (ImageView) bannerView
						.findViewById(R.id.home_banner);

				home.handler.sendEmptyMessage(11);
				convertView = bannerView;
			} else if (viewType == 1) {
				convertView = LayoutInflater.from(home).inflate(
						R.layout.main_listitem, null);
			} else if (viewType == 3) {
				TextView newsHdView = (TextView) ViewFinder.findView(
						convertView, R.id.newsHead);
				TextView newsTime = (TextView) ViewFinder.findView(
						convertView, R.id.newsTime);
				ImageView newsImage = (ImageView) ViewFinder.findView(
						convertView, R.id.newsImage);
				// the first three rows are not news items
				int index = position - 3;
				// For position 5, index is 2, so the third shared item supplies this row's title,
				// time and image.
				newsHdView.setText(((ListItem) Tab_Home2015A.items.get(index)).title);
				// With no custom time, the shown time is formatted from the feed's updateTime and
				// the item's own time. Each value falls back to an empty string if reading it
				// throws, for example when homeData is null.
				if ((((ListItem) Tab_Home2015A.items.get(index)).customTime == null)
						|| "".equals(((ListItem) Tab_Home2015A.items.get(index)).customTime)) {
					String updateTime = "";
					try {
						updateTime = home.homeData.updateTime;
					} catch (Exception e) {
					}
					String time = "";
					try {
						time = ((ListItem) Tab_Home2015A.items.get(index)).time;
					} catch (Exception e) {
					}
					newsTime.setText(TimeUtil.formatTime(updateTime, time));
				} else {
					newsTime.setText(((ListItem) Tab_Home2015A.items.get(index)).customTimeText);
				}

				newsImage.setScaleType(ImageView.ScaleType.FIT_XY);

				// Items with an image URL load a thumbnail with a default drawable; the others
				// hide the image view entirely.
				if ((((ListItem) Tab_Home2015A.items.get(index)).imageUrl != null)
						&& !"".equals(((ListItem) Tab_Home2015A.items.get(index)).imageUrl)) {
					NewsUrls.loadThumb(home.getHostContext(),
							((ListItem) Tab_Home2015A.items.get(index)).imageUrl, newsImage,
							R.drawable.newslist_img_defaults);
					newsImage.setVisibility(View.VISIBLE);
				} else {
					newsImage.setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public void notifyDataSetChanged() {

		// Runs the host's banner refresh before the base class tells the list to redraw.
		home.refreshBanner();
		super.notifyDataSetChanged();
	}
}
