/*
 * Handles the swipe menu's delete item on a kept-news row by removing that news from the store and
 * reloading the list.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItemClickListener;
import com.pelviren.finance.m1010.bean.News;

class FavoriteMenuItemClickListener implements SwipeMenuItemClickListener {
    final FavoriteNewsFragment fragment;

    FavoriteMenuItemClickListener(FavoriteNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        final News news = fragment.newsList.get(position);
        switch (index) {
            case 0:
                // Removal is keyed by news id, then refreshData reloads newsList from the DAO so
                // the row disappears.
                fragment.newsDataManager.removeFavorite(news.getNewsId());
                fragment.refreshData();
                // delete
                break;
        }
        return false;
    }
}
