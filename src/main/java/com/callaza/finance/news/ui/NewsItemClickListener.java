/*
 * Handles taps on an article row inside one RSS source's nested list. It posts the article id to
 * the source activity's handler, then opens the article detail with the source's oid and pid.
 */
package com.callaza.finance.news.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.callaza.finance.a0000.network.RestModel;

import java.util.List;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    NewsItemClickListener(RssListAdapter adapter, List ld, int position) {
        this.adapter = adapter;
        this.newsList = ld;
        this.position = position;
    }

    final RssListAdapter adapter;
    final int position;
    final List newsList;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
        try {
            RestModel.RssNews news = null;
            // position2 is the tapped row in this source's news list, while position is the
            // source's index in the outer list, used for oid and pid; out-of-range taps do
            // nothing.
            if (newsList != null && position2 >= 0 && position2 < newsList.size()) {
                Message message = adapter.activity.handler.obtainMessage();
                message.what = 931;
                message.obj = ((RestModel.RssNews) newsList.get(position2)).nid;
                adapter.activity.handler.sendMessage(message);
                news = (RestModel.RssNews) newsList.get(position2);
                adapter.activity.openDetail(news, adapter.getRssList(position).oid, adapter.getRssList(position).pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
