/*
 * Handles taps on NewsListFragment2's list. A news row is recorded as read and opened, and a tap
 * just past the last row loads the next page.
 */
package com.callaza.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewsListFragment2 fragment;

    NewsItemClickListener2(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (fragment.newsList == null)
                return;
            if (fragment.newsList.size() > position && position >= 0) {
                // record read state in preference
                Message msg = fragment.handler.obtainMessage();
                msg.what = 931;
                msg.obj = fragment.newsList.get(position).getNewsId();
                fragment.handler.sendMessage(msg);
                fragment.openNewsDetail(fragment.newsList, position);
            } else if (fragment.newsList.size() > 0 && fragment.newsList.size() == position) {
                // load more news
                String lastId = fragment.newsList.get(fragment.newsList.size() - 1).getNewsId();
                // A tap at position == size is the footer row. The last loaded id is passed as
                // last_id to request the items after it.
                fragment.loadNews(fragment.oid, fragment.cid, lastId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
