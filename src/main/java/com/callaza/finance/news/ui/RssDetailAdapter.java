/*
 * Backs RssDetailA's news list. Each row shows an item's title, coloured by read state, its
 * publish time formatted with the activity's timeFormat, and a thumbnail when the item has a
 * picture. Rows read straight from owner.newsList, so the list only redraws after
 * notifyDataSetChanged is called on this adapter.
 */
package com.callaza.finance.news.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class RssDetailAdapter extends BaseAdapter {

	final RssDetailA owner;

	RssDetailAdapter(RssDetailA a) {
		owner = a;
	}

	/**
	 * Only readState 1 uses owner.readColor; any other value falls back to text_color_dark.
	 */
	private void setReadStateColor(TextView textView, int readState) {
		// 1 表示已读
		if (readState == 1) {
			textView.setTextColor(owner.readColor);
		} else {
			textView.setTextColor(owner.getResources().getColor(
					R.color.text_color_dark));
		}
	}

	public RestModel.RssNews getNews(int position) {
		return owner.newsList.get(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return (owner.newsList == null ? 0 : owner.newsList.size());
	}

	@Override
	public Object getItem(int position) {
		return (getNews(position));
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items are inserted or removed.
		return (position);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// Negative positions and an empty list return no view.
		if (position < 0 || owner.newsList.size() <= 0) {
			return null;
		}
		// A recycled row is reused as it is; a new one is inflated only when none is given.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.getActivityContext());
			rowView = inflater.inflate(R.layout.m1010_newslistitems, null);
		}
		TextView news_head = (TextView) ViewFinder.findView(rowView,
				R.id.newsHead);
		TextView news_time = (TextView) ViewFinder.findView(rowView,
				R.id.newsTime);

		ImageView newsImage = (ImageView) ViewFinder.findView(rowView,
				R.id.newsImage);

		news_head.setText(getNews(position).title);
		setReadStateColor(news_head, getNews(position).readState);
		news_time.setText(TimeUtil.formatTime(owner.timeFormat,
				owner.newsList.get(position).publish));

		// A null or empty picture hides the image. Visibility is set in both branches because a
		// recycled row may still hold the previous item's state.
		if (getNews(position).picture != null && !getNews(position).picture.equals("")) {
			// newslist_img_defaults is passed to NewsUrls.loadThumb as the default image for this
			// slot.
			NewsUrls.loadThumb(owner.getActivityContext(),
					getNews(position).picture,
					newsImage, R.drawable.newslist_img_defaults);
			newsImage.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE frees the image's space in the row.
			newsImage.setVisibility(View.GONE);
		}
		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
