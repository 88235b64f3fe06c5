/*
 * Message handler bound to the pager-based news detail activity; every message falls through to
 * the default branch and does nothing.
 */
package com.callaza.finance.news.ui;

import android.os.Handler;
import android.os.Message;

class NewsDetailFAHandler extends Handler {
    NewsDetailFAHandler(NewsDetailViewFA newsA) {
        super();
        this.activity = newsA;
    }

    final NewsDetailViewFA activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

}
