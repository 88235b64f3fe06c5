/*
 * Routes messages for NewsListFragment2. Message 931 carries a news id to record as read. Message
 * 932 re-applies read state to the list once the adapter exists.
 */
package com.callaza.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final NewsListFragment2 fragment;

    NewsHandler(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 931:
                fragment.markRead((String) msg.obj);
                break;
            case 932:
                if (fragment.adapter != null)
                    fragment.refreshReadState();
                break;
        }
    }
}
