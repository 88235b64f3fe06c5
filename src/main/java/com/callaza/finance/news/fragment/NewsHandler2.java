/*
 * Relays messages to a NewsFragment: 931 records the id in msg.obj as read, and 932 reapplies
 * stored read markers to the list. Other codes are ignored.
 */
package com.callaza.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler2 extends Handler {
    final NewsFragment fragment;

    NewsHandler2(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                fragment.markRead((String) msg.obj);
                break;
            case 932:
                // Skipped until initList has created the adapter.
                if (fragment.adapter != null) {
                    fragment.refreshReadState();
                }
                break;
        }
    }
}
