package com.callaza.finance.news.ui;

import android.view.View;

import com.callaza.finance.update.AdHelper;

class NewsDetailFAAdClickListener implements View.OnClickListener {
    NewsDetailFAAdClickListener(NewsDetailViewFA newsA) {
        this.activity = newsA;
    }

    final NewsDetailViewFA activity;

    @Override
    public void onClick(View v) {
        // An empty title becomes a single space before the advert opens. A null title is passed
        // through unchanged.
        if ("".equals(activity.adTitle)) {
            activity.adTitle = " ";
        }
        AdHelper helper = new AdHelper();
        helper.openAd(activity.getHostContext(), activity.adUrl, activity.adTitle);
    }
}
