/*
 * Opens the detail screen for a tapped row of the kept-news list. Taps are ignored while the list
 * is not loaded.
 */
package com.callaza.finance.news.fragment;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteNewsFragment fragment;

    FavoriteItemClickListener(FavoriteNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (fragment.newsList == null) {
                return;
            }

            // Rejects positions outside 0..size-1, so get(position) in openNewsDetail stays in
            // range.
            if (fragment.newsList.size() > position && position >= 0) {
                fragment.openNewsDetail(fragment.newsList, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
