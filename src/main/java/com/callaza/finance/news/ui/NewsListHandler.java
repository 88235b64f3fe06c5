/*
 * Applies UI work for the news list activity from posted messages: code 936 sets the title text
 * from obj, code 937 opens the activity's share link with obj as the page title, and other codes
 * are ignored.
 */
package com.callaza.finance.news.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callaza.finance.update.ActivityNavigator;

class NewsListHandler extends Handler {
    NewsListHandler(M1010_NewsA newsA) {
        super();
        this.activity = newsA;
    }

    final M1010_NewsA activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936:
                // 更新当前标题
                String name = (String) msg.obj;
                activity.titleView.setText(name);
                break;

            case 937:
	            Context context = activity.getHostContext();
	            String title = (String)msg.obj;
	            ActivityNavigator.navigate(context, activity.shareLink, title);
                break;

            default:
                break;
        }
    }

}
