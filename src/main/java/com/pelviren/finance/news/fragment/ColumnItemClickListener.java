/*
 * Handles taps on a NewsListFragment list. A tap on a news row posts message 931 with that row's
 * id to uiHandler and opens the detail view at that index. A tap one past the last row fetches the
 * next page, keyed by the last item's id. Any exception is printed and swallowed.
 */
package com.pelviren.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ColumnItemClickListener implements AdapterView.OnItemClickListener{
    final NewsListFragment fragment;
    ColumnItemClickListener(NewsListFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (fragment.newsItems != null) {
                if (fragment.newsItems.size() > i && i >= 0) {
                    Message msg = fragment.uiHandler.obtainMessage();
                    msg.what = 931;
                    msg.obj = fragment.newsItems.get(i).getNewsId();
                    fragment.uiHandler.sendMessage(msg);
                    fragment.openNewsDetail(fragment.newsItems, i);
                } else if (fragment.newsItems.size() > 0 && fragment.newsItems.size() == i) {
                    // the item after the last news loads the next page
                    String nid = fragment.newsItems.get(fragment.newsItems.size() - 1).getNewsId();
                    // A null code skips the fetch, so the tap past the end then does nothing.
                    if (fragment.code != null)
                        fragment.fetchNews(fragment.exchangeCode, fragment.code, fragment.marketCode, nid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
