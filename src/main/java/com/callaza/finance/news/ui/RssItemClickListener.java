/*
 * Opens the RSS detail activity for the source row at the captured position, passing that source's
 * RssList object as the rss_news extra.
 */
package com.callaza.finance.news.ui;

import android.content.Intent;
import android.view.View;

class RssItemClickListener implements View.OnClickListener {
    RssItemClickListener(RssListAdapter read, int position) {
        this.adapter = read;
        this.position = position;
    }

    final RssListAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.getHostContext(), RssDetailA.class);
        intent.putExtra("rss_news", adapter.getRssList(position));
        adapter.activity.startActivity(intent);
    }
}
