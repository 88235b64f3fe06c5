package com.callaza.finance.news.ui;

import android.view.View;

import com.callaza.finance.update.AdHelper;

class NewsDetailShareListener implements View.OnClickListener {
    NewsDetailShareListener(NewsDetailViewA newsA) {
        this.activity = newsA;
    }

    final NewsDetailViewA activity;

    @Override
    public void onClick(View v) {
        // An empty text becomes a single space before sharing. A null text is passed through
        // unchanged.
        if ("".equals(activity.shareText)) {
            activity.shareText = " ";
        }
        AdHelper helper = new AdHelper();
        helper.share(activity.getHostContext(), activity.shareTitle, activity.shareText);
    }
}
