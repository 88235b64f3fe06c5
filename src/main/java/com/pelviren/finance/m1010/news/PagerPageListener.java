/*
 * Follows swipes in the news pager. When a page settles, it rebuilds the activity's newsModel from
 * the parallel lists at that index. When a page is selected, it marks that article read.
 * Single-article lists are skipped, since the activity fills newsModel and marks the article read
 * itself in that case.
 */
package com.pelviren.finance.m1010.news;

import android.support.v4.view.ViewPager;

import com.pelviren.finance.m1010.bean.NewsModel2;

class PagerPageListener implements ViewPager.OnPageChangeListener {

        private final NewsDetailActivity2 activity;

        /**
         * Index last used to build newsModel. It starts at -1 so the first settled page always
         * builds one.
         */
        private int lastIndex = -1;

        PagerPageListener(NewsDetailActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (activity.titles.size() == 1) return;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 仅在页面接近停稳时更新当前新闻
            if (activity.titles.size() != 1 && (positionOffset > 0.99 || positionOffset < 0.01)) {
                // Near rest, an offset below 0.01 means the page at position, and above 0.99 means
                // the next page. For example, position 2 with offset 0.995 gives index 3, and
                // position 2 with offset 0.003 gives 2.
                int index = positionOffset > 0.99 ? position + 1 : position;
                // Scroll callbacks arrive every frame, so each settled index is handled only once
                // in a row.
                if (index == lastIndex) return;
                lastIndex = index;
                activity.newsModel = new NewsModel2();
                activity.newsModel.setOid(activity.oid);
                activity.newsModel.setNewsType(activity.pid);
                activity.newsModel.setNewsId(activity.ids.get(index));
                activity.newsModel.setNewsTitle(activity.titles.get(index));
                activity.newsModel.setNewsTime(activity.times.get(index));
                activity.newsModel.setNewsImage(activity.images.get(index));
                activity.newsModel.setNewsColumn(activity.columns.get(index));
                activity.refreshDetail();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the titles size to detect the single-article case and takes the id to mark read
            // from ids.
            if (activity.titles.size() == 1) return;
            else activity.markRead(activity.ids.get(position)); // 更新列表的已读
        }
    }
