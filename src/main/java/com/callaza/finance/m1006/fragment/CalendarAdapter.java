/*
 * Adapts the owner's calendarList to a ListView, reading the list through the owner on every call
 * so that a replaced list shows up after notifyAdapter. Each row fills five text views of
 * m1006_usa_item from one CalendarItem.
 */
package com.callaza.finance.m1006.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1006.model.CalendarItem;
import com.fx678.shenyin7.finace.R;

/**
 * Shows the calendar rows of owner.calendarList, in the US data row layout.
 */
class CalendarAdapter extends BaseAdapter {
    final CalendarFragment owner;

    CalendarAdapter(CalendarFragment fragment) {
        owner = fragment;
    }

    public int getCount() {
        // A null list, as before the first successful load, shows as an empty list rather than
        // failing.
        if (owner.calendarList == null) return 0;
        return owner.calendarList.size();
    }

    public Object getItem(int position) {
        return owner.calendarList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its five texts are overwritten below.
        if (convertView == null)
            convertView = owner.inflater.inflate(R.layout.m1006_usa_item, null);
        CalendarItem item = owner.calendarList.get(position);
        ((TextView) ViewFinder.findView(convertView, R.id.tv_publish)).setText(item.getPublishTime());
        ((TextView) ViewFinder.findView(convertView, R.id.calitem)).setText(item.getTitle());
        ((TextView) ViewFinder.findView(convertView, R.id.tv_previous)).setText(item.getPrevious());
        ((TextView) ViewFinder.findView(convertView, R.id.tv_forecast)).setText(item.getForecast());
        ((TextView) ViewFinder.findView(convertView, R.id.tv_actual)).setText(item.getActual());
        return convertView;
    }
}
