/*
 * Handles a row's subscribe button. While the row at the bound position has orderType other than
 * 1, a click posts message 931 with that RssList to the fragment's handler; a subscribed row
 * ignores clicks.
 */
package com.pelviren.finance.news.fragment;

import android.os.Message;
import android.view.View;

class OrderClickListener implements View.OnClickListener{
    final int position;
    final NewsAdapter adapter;
    OrderClickListener(NewsAdapter adapter,final int position)
    {
        this.adapter=adapter;
        this.position=position;
    }
    @Override
    public void onClick(View view) {
        if (adapter.getNews(position).orderType != 1) {
            Message msg = adapter.fragment.handler.obtainMessage();
            msg.what = 931;
            msg.obj = adapter.getNews(position);
            adapter.fragment.handler.sendMessage(msg);
        }
    }
}
