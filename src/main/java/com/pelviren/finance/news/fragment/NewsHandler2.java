/*
 * Runs read-state work for NewsListFragment3 on the looper of the thread that constructs the
 * fragment. Code 931 carries a news id to record as read, and code 932 re-applies the stored read
 * states.
 */
package com.pelviren.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class NewsHandler2 extends Handler {
    final NewsListFragment3 fragment;

    NewsHandler2(NewsListFragment3 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 932:
                // This case is skipped until initViews has created the adapter.
                if (fragment.adapter != null) {
                    fragment.refreshReadState();
                }
                break;
            case 931:
                fragment.markRead((String) message.obj);
                break;
            default:
                break;
        }
    }
}
