/*
 * Keeps the pager-based news detail activity in step with swipes. When a scroll settles on a page,
 * it rebuilds the activity's current news record from the per-page lists. When a page is selected,
 * it loads that news by id. All three callbacks return at once when there is only one title.
 */
package com.callaza.finance.news.ui;

import android.support.v4.view.ViewPager;

import com.callaza.finance.m1010.data.NewsModel;

class NewsDetailFAPageListener implements ViewPager.OnPageChangeListener {
    NewsDetailFAPageListener(NewsDetailViewFA newsA) {
        this.activity = newsA;
    }

    final NewsDetailViewFA activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.titles.size() == 1) return;
        // 页面滑动到位时记录当前新闻
        if (positionOffset <= 0.99 && positionOffset >= 0.01) {
        } else {
            // Offsets of 0.01 or less, or 0.99 or more, count as settled; position must be a valid
            // index in all five per-page lists.
            activity.currentNews = new NewsModel();
            activity.currentNews.setOid(activity.oid);
            activity.currentNews.setPid(activity.pid);
            activity.currentNews.setNews_id(activity.newsIds.get(position));
            activity.currentNews.setNews_title(activity.titles.get(position));
            activity.currentNews.setNews_time(activity.times.get(position));
            activity.currentNews.setNews_image(activity.images.get(position));
            activity.currentNews.setNews_column(activity.columns.get(position));
            activity.refreshCurrentNews();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.titles.size() == 1) return;
        activity.loadNewsById(activity.newsIds.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (activity.titles.size() == 1) return;
    }

}
