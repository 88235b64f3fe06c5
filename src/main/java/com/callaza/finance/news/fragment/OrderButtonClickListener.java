/*
 * Handles a tap on an RSS row's order button by posting message 931, carrying that row's feed, to
 * the fragment's handler, which then subscribes it.
 */
package com.callaza.finance.news.fragment;

import android.os.Message;
import android.view.View;

class OrderButtonClickListener implements android.view.View.OnClickListener {
    final RssListAdapter adapter;
    final int position;

    OrderButtonClickListener(RssListAdapter rssListAdapter, int i) {
        adapter = rssListAdapter;
        position = i;
    }

    public void onClick(View view) {
        // Rows already marked ordered (orderType 1) send nothing, so a second tap does nothing.
        if (adapter.getRss(position).orderType != 1) {
            Message message = adapter.fragment.handler.obtainMessage();
            message.what = 931;
            message.obj = adapter.getRss(position);
            adapter.fragment.handler.sendMessage(message);
        }
    }
}
