/*
 * Binds the activity's newsList to a list, one live_item row per entry showing its time and title.
 * The adapter keeps no copy of the data: count and rows are read from the activity's list on every
 * call. Whatever changes that list must call notifyDataSetChanged on this adapter afterwards.
 */
package com.pelviren.finance.m1005.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1005.model.LiveNews;
import com.fx678.shenyin7.finace.R;

class FreshNewsAdapter extends BaseAdapter {
    final FreshNewsActivity activity;

    FreshNewsAdapter(FreshNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when entries are added or removed above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; both text fields are overwritten below, so no
            // earlier row's text stays visible.
            convertView = activity.getLayoutInflater().inflate(R.layout.live_item, parent, false);
        }
        LiveNews news = activity.newsList.get(position);
        ((TextView) ViewFinder.findView(convertView, R.id.time)).setText(news.newstime);
        ((TextView) ViewFinder.findView(convertView, R.id.title)).setText(news.newstitle);
        return convertView;
    }
}
