/*
 * Reads the activity's newsList directly, so appended items appear once notifyDataSetChanged runs.
 * Each row shows the publish time and the title.
 */
package com.pelviren.finance.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.a1024.data.A1024NewsResponse;
import com.fx678.shenyin7.finace.R;

class StockNewsAdapter extends BaseAdapter {
    final StockLiveActivity activity;

    StockNewsAdapter(StockLiveActivity activity) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. Both texts are reset every time, so a
        // reused row never shows stale news.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.live_item, parent, false);
        }
        A1024NewsResponse.News news = activity.newsList.get(position);
        ((TextView) ViewFinder.findView(convertView, R.id.time)).setText(news.publish);
        ((TextView) ViewFinder.findView(convertView, R.id.title)).setText(news.title);
        return convertView;
    }
}
