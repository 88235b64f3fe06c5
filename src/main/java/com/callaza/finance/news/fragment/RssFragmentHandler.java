/*
 * Routes subscription messages for RssNewsFragment on the handler's looper thread.
 * OrderButtonClickListener and the fragment post the messages, and this class passes them on to
 * orderRss or refreshOrderState.
 */
package com.callaza.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

import com.callaza.finance.m1010.data.RssList;

class RssFragmentHandler extends Handler {
    final RssNewsFragment fragment;

    RssFragmentHandler(RssNewsFragment rssNewsFragment) {
        fragment = rssNewsFragment;
    }

    // 931: subscribe to the feed in obj; 932: refresh the subscription marks
    public void handleMessage(Message message) {
        switch (message.what) {
            case 931:
                fragment.orderRss((RssList) message.obj);
                break;
            case 932:
                // Skips the refresh while the fragment has no adapter, for example before its
                // views are built.
                if (fragment.adapter != null)
                    fragment.refreshOrderState();
                break;
            default:
                break;
        }
    }
}
