/*
 * Handles a tap on an article in a nested list. After a bounds check, it sends message 931
 * carrying the article id to the activity's handler, then opens the article with the magazine's
 * oid and pid. The constructor's position is the outer magazine row, while onItemClick's own
 * position parameter is the tapped article row.
 */
package com.pelviren.finance.m1010.news;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pelviren.finance.net.PaperArticle;

import java.util.List;

class RssItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderListAdapter adapter;
    private final int position;
    private final List items;

    RssItemClickListener(OrderListAdapter adapter, List items, int position) {
        super();
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        try {
            if (items != null && position >= 0 && position < items.size()) {

                Message msg = adapter.owner.handler.obtainMessage();
                msg.what = 931;
                msg.obj = ((PaperArticle) items.get(position)).id;
                adapter.owner.handler.sendMessage(msg);

                adapter.owner.openNewsDetail(
                        (PaperArticle) items.get(position), adapter
                                .getOrderItem(this.position).oid,
                        adapter.getOrderItem(this.position).pid);

            }
        } catch (Exception e) {
            // Any exception, such as a non-PaperArticle entry in items, is only printed, so the
            // tap ends quietly.
            e.printStackTrace();
        }
    }
}
