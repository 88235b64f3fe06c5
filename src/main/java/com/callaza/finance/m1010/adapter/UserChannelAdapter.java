/*
 * Adapts the user's channel list to rows that support edit mode, reordering and blank placeholder
 * rows. Like the other channel adapter it works on the caller's list directly. moveItem records
 * the target index and arms a one-shot highlight that getView consumes the first time it draws
 * that row. Row 0 is always drawn as a fixed, bold, disabled item with no delete icon.
 */
package com.callaza.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.m1010.data.NewsConfig;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class UserChannelAdapter extends BaseAdapter {
	private Context context;
	public List<NewsConfig> channels;
	private TextView itemText;
	/**
	 * Target index of the last move; used only while pendingHighlight is set and noHighlight is
	 * false.
	 */
	private int highlightPosition;
	private boolean noHighlight = false;
	private boolean pendingHighlight = false;
	boolean showLastItem = true;
	public int selectedPosition = -1;
	private boolean editMode = false;

	public UserChannelAdapter(Context context, List<NewsConfig> channelList) {
		this.context = context;
		this.channels = channelList;
	}

	public NewsConfig getConfig(int position) {
		if (channels == null || channels.size() == 0) {
			return null;
		}
		return channels.get(position);
	}

	public void removeSelected() {
		try {
			// Out-of-range indexes, including the default -1, throw and are silently ignored.
			channels.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Inserts a copy first, then removes the original, shifting by one as needed: for [A,B,C,D],
	 * moving 1 to 3 gives [A,B,C,D,B] then [A,C,D,B], and moving 3 to 1 gives [A,D,B,C,D] then
	 * [A,D,B,C].
	 */
	public void moveItem(int oldPosition, int newPosition) {
		highlightPosition = newPosition;
		NewsConfig newsConfig = getConfig(oldPosition);
		if (oldPosition < newPosition) {
			// newPosition + 1 must not exceed the list size, so newPosition can be at most the
			// last index.
			channels.add(newPosition + 1, newsConfig);
			channels.remove(oldPosition);
		} else {
			channels.add(newPosition, newsConfig);
			channels.remove(oldPosition + 1);
		}
		pendingHighlight = true;
		notifyDataSetChanged();
	}

	public void addChannel(NewsConfig newsConfig) {
		// Marks the channel checked before appending it at the end.
		newsConfig.setChecked(true);
		channels.add(newsConfig);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		// Does not notify; callers must refresh the list for the delete icons to change.
		this.editMode = editMode;
	}

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();

	}

	public void setShowLastItem(boolean showLastItem) {
		this.showLastItem = showLastItem;
	}

	public void setNoHighlight(boolean flag) {
		noHighlight = flag;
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
		View view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
		itemText = (TextView) view.findViewById(R.id.text_item);
		ImageView channelDeleteBtn = (ImageView) view.findViewById(R.id.icon_delete);
		NewsConfig newsConfig = getConfig(position);
		itemText.setText(newsConfig.getNews_name());
		if (editMode) {
			channelDeleteBtn.setVisibility(View.VISIBLE);
			itemText.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
		} else {
			channelDeleteBtn.setVisibility(View.GONE);
			itemText.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
		}
		// Applied after the edit-mode branch so row 0 overrides it, even in edit mode.
		if (position == 0) {
			itemText.setBackgroundResource(R.drawable.m1010_default_item_bg);
			channelDeleteBtn.setVisibility(View.GONE);
			itemText.getPaint().setFakeBoldText(true);
			itemText.setEnabled(false);
		}
		// Blanks and selects the moved row, then clears the flag, so only the first draw after a
		// move shows it.
		if (pendingHighlight && position == highlightPosition && !noHighlight) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			pendingHighlight = false;
		}
		// With showLastItem false the last row becomes a blank, selected, enabled placeholder.
		if (!showLastItem && position == (channels.size() - 1)) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
		}
		// Checked last, so the selected row is blank whatever the earlier branches set.
		if (selectedPosition == position) {
			itemText.setText("");
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
