/*
 * Supplies text rows for a List of NewsConfig2 channels kept by reference, so removeSelected and
 * addItem change the caller's list and then redraw through notifyDataSetChanged. getView shows
 * each channel name, blanking the label of the last row when appending is disabled and of the
 * selected row.
 */
package com.pelviren.finance.m1010.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelviren.finance.m1010.bean.NewsConfig2;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    public List<NewsConfig2> items;
    public int selectedPosition = -1;
    boolean appendEnabled = true;
    private Context context;
    private TextView categoryText;

    public ChannelListAdapter(Context context, List<NewsConfig2> thisChannelList) {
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
     * With selectedPosition at -1 or out of range, remove throws and the catch ignores it, leaving
     * selection and view unchanged.
     */
    public void removeSelected() {
        try {
            items.remove(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void addItem(NewsConfig2 item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setAppendEnabled(boolean appendEnabled) {
        this.appendEnabled = appendEnabled;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged(); //被调用时刷新自己以显示选择状态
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
        // A fresh row is inflated each call and convertView is not reused, so categoryText ends up
        // holding the label of the last row built.
        View view = LayoutInflater.from(context).inflate(R.layout.m1010_subscribe_category_item, null);
        categoryText = (TextView) view.findViewById(R.id.my_category_tip_text);

        NewsConfig2 item = getItemAt(position);
        categoryText.setText(item.getNewsName());

        // items.size() - 1 is the final row, so with five channels row 4 is shown blank.
        if (!appendEnabled && position == items.size() - 1) {
            categoryText.setText("");
        }
        if (selectedPosition == position) {
            categoryText.setText("");
        }
        return view;
    }
}
