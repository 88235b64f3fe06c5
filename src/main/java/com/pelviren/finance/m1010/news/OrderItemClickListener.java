package com.pelviren.finance.m1010.news;

import android.content.Intent;
import android.view.View;

/**
 * Opens RssNewsActivity for the whole magazine at the position captured at bind time. The RssList
 * travels as the "rss_news" extra.
 */
class OrderItemClickListener implements View.OnClickListener {

    private final int position;
    private final OrderListAdapter adapter;

    OrderItemClickListener(OrderListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(adapter.owner.getContext(),
                RssNewsActivity.class);
        intent.putExtra("rss_news", adapter.getOrderItem(position));
        adapter.owner.startActivity(intent);
    }
}
