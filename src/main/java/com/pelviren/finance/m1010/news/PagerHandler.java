/*
 * Handler tied to the pager screen. It reads each message's code and takes no action on it.
 */
package com.pelviren.finance.m1010.news;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {

        private final NewsDetailActivity2 activity;

        PagerHandler(NewsDetailActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }
