/*
 * Handles a tap on one banner image by looking up the news item at the same index in the
 * activity's static news list. An item of type "0" with a non-empty link opens as a web page, with
 * an event when it has an advert key. Any other item opens the news view with its type, title,
 * time, image and id.
 */
package com.pelviren.finance.home;

import android.view.View;

import com.pelviren.finance.util2.NavUtils;

class BannerClickListener implements View.OnClickListener {
    final int position;
    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is the banner slot, so slot n always maps to newsItems entry n.
        if(HomeActivity.newsItems.get(position).type.equals("0") && HomeActivity.newsItems.get(position).linkUrl != null && !"".equals(HomeActivity.newsItems.get(position).linkUrl)) {
            if(HomeActivity.newsItems.get(position).advertKey != null && !"".equals(HomeActivity.newsItems.get(position).advertKey)) {
                NavUtils.openWebPageWithEvent(adapter.activity.getContext(), HomeActivity.newsItems.get(position).advertKey,
                        HomeActivity.newsItems.get(position).title, HomeActivity.newsItems.get(position).linkUrl);
            }else {
                NavUtils.openWebPage(adapter.activity.getContext(), HomeActivity.newsItems.get(position).title,
                        HomeActivity.newsItems.get(position).linkUrl);
            }
        }else {
            NavUtils.openNewsList(adapter.activity, HomeActivity.newsItems.get(position).type, HomeActivity.newsItems.get(position).title,
                    HomeActivity.newsItems.get(position).publishTime, HomeActivity.newsItems.get(position).imageUrl,
                    HomeActivity.newsItems.get(position).newsId);
        }
    }
}
