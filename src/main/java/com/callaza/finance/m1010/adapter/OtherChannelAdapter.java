/*
 * Adapts a list of NewsConfig channels to text rows. The list reference passed in is stored as-is,
 * so addChannel and removeSelected change the caller's list too. Rows can be blanked: the last one
 * when showLastItem is false, and the one at selectedPosition.
 */
package com.callaza.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.m1010.data.NewsConfig;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class OtherChannelAdapter extends BaseAdapter {
	private Context context;
	private TextView itemText;
	public List<NewsConfig> channels;
	boolean showLastItem = true;
	/**
	 * -1 means no row is selected; removeSelected then throws internally and changes nothing.
	 */
	public int selectedPosition = -1;

	public OtherChannelAdapter(Context context, List<NewsConfig> otherChannels) {
		this.context = context;
		this.channels = otherChannels;
	}

	public NewsConfig getConfig(int position) {
		if (channels == null || channels.size() == 0) {
			return null;
		}
		// A position outside the list throws from List.get.
		return channels.get(position);
	}

	public void removeSelected() {
		try {
			// Removes by index; a bad index or null list throws, the exception is swallowed, and
			// both the list and selectedPosition stay unchanged.
			channels.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	public void addChannel(NewsConfig newsConfig) {
		channels.add(newsConfig);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify, so the change shows only on the next redraw.
	 */
	public void setShowLastItem(boolean showLastItem) {
		this.showLastItem = showLastItem;
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getConfig(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView.
		View view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
		itemText = (TextView) view.findViewById(R.id.text_item);
		NewsConfig newsConfig = getConfig(position);
		itemText.setText(newsConfig.getNews_name());
		// With showLastItem false and five channels, row 4's text is cleared.
		if (!showLastItem && position == (channels.size() - 1)) {
			itemText.setText("");
		}
		if (selectedPosition == position) {
			itemText.setText("");
		}

		return view;
	}
}
