/*
 * Fills the subscribed-sources list of the ordered-list activity. Each row shows the source name
 * and logo, opens the source detail when its header is tapped, and embeds a ListView of that
 * source's articles through NewsSubAdapter. The inner list sits inside a scrolling row, so its
 * height is set to the total height of its items and every article shows without inner scrolling.
 */
package com.callaza.finance.news.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.data.RssList;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

import java.util.List;

class RssListAdapter extends BaseAdapter {
    RssListAdapter(RssOrderedListA a) {
        super();
        this.activity = a;
    }

    final RssOrderedListA activity;

    public RssList getRssList(int index) {
        return activity.rssList.get(index);
    }

    @Override
    public int getCount() {
        return activity.rssList == null ? 0 : activity.rssList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRssList(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A negative position or an empty source list returns null rather than a row.
        if (position < 0 || activity.rssList.size() <= 0) {
            view = null;
        } else {
            if (view == null) {
                view = LayoutInflater.from(activity.getHostContext()).inflate(R.layout.m1010_orderlist_item, null);
            }

            TextView nameView = ViewFinder.findView(view, R.id.tv_rss_name);
            ImageView logoView = ViewFinder.findView(view, R.id.iv_rss_logo);
            nameView.setText(getRssList(position).name);
            if (getRssList(position).logo != null && !getRssList(position).logo.equals("")) {
                NewsUrls.loadThumb(activity.getHostContext(), getRssList(position).logo, logoView, R.drawable.ic_launcher);
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
            }

            RelativeLayout relativeLayout = ViewFinder.findView(view, R.id.ll_relative);
            // Listeners are recreated on each bind, so a recycled row acts on its current position
            // and not the one it was first built for.
            relativeLayout.setOnClickListener(new RssItemClickListener(this, position));

            List<RestModel.RssNews> newsList = getRssList(position).news;
            if (newsList != null && newsList.size() > 0) {
                ListView listView = ViewFinder.findView(view, R.id.item_listview);
                NewsSubAdapter adapter = new NewsSubAdapter(this, newsList, listView);
                listView.setAdapter(adapter);
                // 按子项高度之和撑开嵌套的列表
                int totalHeight = 0;
                // Each item is built fresh and measured with unspecified width and height, which
                // yields its natural height.
                for (int i = 0; i < adapter.getCount(); i++) {
                    View listItem = adapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();

                // Dividers sit only between items, so there is one fewer divider than items: three
                // items of 100 pixels with a 2-pixel divider give 300 + 2 × 2 = 304.
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
                ((ViewGroup.MarginLayoutParams) params).setMargins(2, 2, 2, 2);
                // The margins set just above rely on the list's layout params being
                // MarginLayoutParams, as the cast requires.
                listView.setLayoutParams(params);
                listView.setOnItemClickListener(new NewsItemClickListener(this, newsList, position));
            }
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
