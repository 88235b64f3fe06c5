/*
 * Turns list row taps in NewsListFragment3 into actions: a news row is marked read and opened, and
 * the footer row, which follows the last item, requests more news.
 */
package com.pelviren.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener3 implements AdapterView.OnItemClickListener {
    final NewsListFragment3 fragment;

    NewsItemClickListener3(NewsListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        try {
            // With no list yet, position 0 can only be the footer, so it retries the first page,
            // using the quote feed when excode is set.
            if (fragment.newsList == null) {
                if (position == 0) {
                    if (fragment.excode != null) {
                        fragment.loadHqNews(fragment.excode, fragment.code, fragment.nc, "0");
                    } else {
                        fragment.loadNews(fragment.oid, fragment.column, "0");
                    }
                }

            } else if (fragment.newsList.size() > position
                    && position >= 0) {
                // The news id is posted as message 931 so the handler records it as read, and
                // openDetail then starts the detail screen.
                Message message = fragment.handler.obtainMessage();
                message.what = 931;
                message.obj = fragment.newsList.get(position).getNewsId();
                fragment.handler.sendMessage(message);
                fragment.openDetail(fragment.newsList, position);
            } else if (fragment.newsList.size() > 0
                    && fragment.newsList.size() == position) {
                // footer clicked: load the next page after the last item
                String lastId = fragment.newsList
                        .get(fragment.newsList.size() - 1).getNewsId();
                // The last item's id is the paging cursor; e.g. with 30 items, a tap on position
                // 30 sends the id of the item at index 29.
                if (fragment.excode != null) {
                    fragment.loadHqNews(fragment.excode, fragment.code, fragment.nc, lastId);
                } else {
                    fragment.loadNews(fragment.oid, fragment.column, lastId);
                }
            }

        } catch (Exception e) {
            // Any exception from a tap is printed and dropped, and the list stays as it was.
            e.printStackTrace();
        }
    }
}
