/*
 * Routes two message codes to NewsListFragment. Code 931 marks the news id carried in obj as read,
 * and 932 re-marks read items but only once newsAdapter exists. Other codes are ignored.
 */
package com.pelviren.finance.news.fragment;

import android.os.Handler;
import android.os.Message;

class ColumnHandler extends Handler{
    final NewsListFragment fragment;
    ColumnHandler(NewsListFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 931:
                fragment.markNewsRead((String) msg.obj);
                break;
            case 932:
                if (fragment.newsAdapter != null)
                    fragment.markReadItems();
                break;
            default:
                break;
        }
    }
}
