/*
 * Runs NewsFragment work posted as messages. OrderClickListener sends 931 with a row's RssList,
 * while subscribe and onResume send 932. A 932 that arrives before onCreateView has built the
 * adapter is dropped.
 */
package com.pelviren.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

import com.callaza.finance.m1010.data.RssList;

class NewsHandler extends Handler{
    final NewsFragment fragment;
    NewsHandler(NewsFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 931: subscribe to the magazine in msg.obj
            case 931:
                fragment.subscribe((RssList) msg.obj);
                break;
            // 932: refresh the subscribed marks of the list
            case 932:
                if (fragment.adapter != null)
                    fragment.refreshOrderState();
                break;
            default:
                break;
        }
    }
}
