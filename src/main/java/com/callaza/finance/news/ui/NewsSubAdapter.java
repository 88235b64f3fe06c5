/*
 * Binds one RSS source's articles into the nested ListView of a source row. Each row shows the
 * title coloured by read state, the publish time formatted with the activity's date pattern, and a
 * thumbnail when a picture path is present. Colours, context and date format come from the outer
 * adapter's activity, and the outer adapter sizes the list by calling getView for every item.
 */
package com.callaza.finance.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

import java.util.List;

class NewsSubAdapter extends BaseAdapter {
    public NewsSubAdapter(RssListAdapter rssAdapter, List<RestModel.RssNews> newsData, ListView listView) {
        super();
        this.adapter = rssAdapter;
        this.news = newsData;
        this.listView = listView;
    }

    final RssListAdapter adapter;
    public List<RestModel.RssNews> news;
    ListView listView;

    /**
     * Read state 1 uses the activity's read colour; any other value uses the dark text colour,
     * which must be set on every bind because rows are recycled.
     */
    private void applyReadState(TextView tv, int readState) {
        if (readState == 1) {
            tv.setTextColor(adapter.activity.readTextColor);
        } else {
            tv.setTextColor(adapter.activity.getResources().getColor(R.color.text_color_dark));
        }
    }

    public RestModel.RssNews getNews(int index) {
        return news.get(index);
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A negative position or an empty list returns null instead of a row.
        if (position < 0 || news.size() <= 0) {
            view = null;
        } else {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(adapter.activity.getHostContext());
                // Inflating against the list with attachToRoot false gives the row the list's
                // layout params without adding it to the list.
                view = inflater.inflate(R.layout.m1010_newslistitems, listView,false);
            }

            TextView titleView = ViewFinder.findView(view, R.id.newsHead);
            TextView timeView = ViewFinder.findView(view, R.id.newsTime);
            ImageView iconView = ViewFinder.findView(view, R.id.newsImage);

            titleView.setText(getNews(position).title);
            applyReadState(titleView, getNews(position).readState);

            timeView.setText(TimeUtil.formatTime(adapter.activity.dateFormat, getNews(position).publish));
            Context context = adapter.activity.getHostContext();
            String path = getNews(position).picture;
            if (path != null && !path.equals("")) {
                NewsUrls.loadThumb(context, getNews(position).picture, iconView, R.drawable.newslist_img_defaults);
                iconView.setVisibility(View.VISIBLE);
            } else {
                // Rows without a picture hide the icon entirely; rows with one make it visible
                // again, since a recycled row may have been hidden.
                iconView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
