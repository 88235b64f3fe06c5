/*
 * Runs deferred menu updates on the handler's thread. onPrepareOptionsMenu posts a message
 * carrying the menu, and this handler passes the menu back to the activity.
 */
package com.pelviren.finance.m1010.news;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

class MenuHandler extends Handler {

        private final NewsDetailActivity activity;

        MenuHandler(NewsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 935 is acted on. It must match the code the activity sets, and msg.obj
            // must hold a Menu.
            switch (msg.what) {
            // menu update posted from onPrepareOptionsMenu
            case 935:
                NewsDetailActivity.applyMenuUpdate(activity, (Menu) msg.obj);
                break;
            default:
                break;
            }
        }
    }
