/*
 * Runs menu updates on the handler's thread: a message with code 935 must carry a Menu in obj,
 * which is passed to the activity's updateMenuStatus; other codes are ignored.
 */
package com.callaza.finance.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

class NewsDetailHandler extends Handler {
    NewsDetailHandler(NewsDetailViewA newsA) {
        super();
        this.activity = newsA;
    }

    final NewsDetailViewA activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 935:
                Menu menu = (Menu) msg.obj;
                activity.updateMenuStatus(menu);
                break;

            default:
                break;
        }
    }

}
