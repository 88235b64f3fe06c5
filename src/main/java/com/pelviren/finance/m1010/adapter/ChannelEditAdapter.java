/*
 * Supplies the rows of an editable channel list from a List of NewsConfig2 kept by reference, so
 * moveItem, removeSelected and addItem change the caller's list and then call notifyDataSetChanged
 * to redraw. getView reads the flags left by moveItem and the setters: row 0 is styled as fixed,
 * and the drop target, the last row or the selected row can have its label blanked. A move shows
 * its blank drop slot only on the first getView call for that position, because getView clears the
 * moved flag there.
 */
package com.pelviren.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.m1010.bean.NewsConfig2;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class ChannelEditAdapter extends BaseAdapter {
    public List<NewsConfig2> items;
    public int selectedPosition = -1;
    boolean appendEnabled = true;
    private Context context;
    private TextView categoryText;
    private int dropPosition;
    private boolean moved = false;
    private boolean pinned = false;
    private boolean showSubscribeIcon = false;

    public ChannelEditAdapter(Context context, List<NewsConfig2> thisChannelList) {
        this.context = context;
        items = thisChannelList;
    }

    /**
     * Returns null for a null or empty list; any other out-of-range position makes List.get throw.
     */
    public NewsConfig2 getItemAt(int position) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    /**
     * With selectedPosition at -1 or out of range, remove throws and the catch ignores it, so
     * neither the selection nor the view changes.
     */
    public void removeSelected() {
        try {
            items.remove(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Inserts a second reference to the item and then removes the original, whose index shifts by
     * one when the insert lands before it. With [A,B,C,D], moving 1 to 3 adds B at 4 and removes
     * index 1, giving [A,C,D,B]; moving 3 to 1 adds D at 1 and removes index 4, giving [A,D,B,C].
     */
    public void moveItem(int fromPosition, int toPosition) {
        dropPosition = toPosition;
        NewsConfig2 fromItem = getItemAt(fromPosition);
        if (fromPosition < toPosition) {
            items.add(toPosition + 1, fromItem);
            items.remove(fromPosition);
        }else {
            items.add(toPosition, fromItem);
            items.remove(fromPosition + 1);
        }
        moved = true;
        notifyDataSetChanged();
    }

    public void addItem(NewsConfig2 item) {
        // The checked flag is what NewsDao.saveNewsConfigs writes to _ischecked.
        item.setChecked(true);
        items.add(item);
        notifyDataSetChanged();
    }

    public void setShowSubscribeIcon(boolean show) {
        showSubscribeIcon = show;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged(); //被调用时刷新自己以显示选择状态
    }

    public void setAppendEnabled(boolean appendEnabled) {
        this.appendEnabled = appendEnabled;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, ignoring convertView, so no styling set below
        // carries over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
        categoryText = (TextView) view.findViewById(R.id.my_category_tip_text);
        ImageView rlSubscribe = (ImageView) view.findViewById(R.id.rl_subscribe);

        NewsConfig2 item = getItemAt(position);
        categoryText.setText(item.getNewsName());
        // Both branches set the same background; the flag only decides whether the subscribe icon
        // shows.
        if (showSubscribeIcon == true) {
            rlSubscribe.setVisibility(View.VISIBLE);
            categoryText.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
        } else {
            rlSubscribe.setVisibility(View.GONE);
            categoryText.setBackgroundResource(R.drawable.a1006_leftdrawer_item_bg);
        }
        // Row 0 is bold, disabled and without the icon, though the checks after this one can
        // enable it again.
        if (position == 0) {
            categoryText.setBackgroundResource(R.drawable.m1010_column_item_bg);
            rlSubscribe.setVisibility(View.GONE);
            categoryText.getPaint().setFakeBoldText(true);
            categoryText.setEnabled(false);
        }
        // Clearing moved here limits the blank drop slot to one draw after each move; pinned
        // suppresses it entirely.
        if (moved && position == dropPosition && !pinned) {
            categoryText.setText("");
            categoryText.setSelected(true);
            categoryText.setEnabled(true);
            moved = false;
        }
        if (!appendEnabled && position == items.size() - 1) {
            categoryText.setText("");
            categoryText.setSelected(true);
            categoryText.setEnabled(true);
        }
        if (selectedPosition == position) {
            categoryText.setText("");
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
