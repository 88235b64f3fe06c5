/*
 * Opens the detail screen for the tapped feed, using the row position as the index into the
 * fragment's rssList.
 */
package com.callaza.finance.news.fragment;

import android.view.View;
import android.widget.AdapterView;

class RssItemClickListener implements AdapterView.OnItemClickListener {
    final RssNewsFragment fragment;

    RssItemClickListener(RssNewsFragment rssNewsFragment) {
        fragment = rssNewsFragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Any exception, such as a position past the list's end, is printed and swallowed, so the
        // tap then does nothing.
        try {
            if (fragment.rssList != null) {
                fragment.openRssDetail(fragment.rssList.get(i));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
