package com.callaza.finance.news.ui;

import android.view.View;

import com.pelviren.finance.util2.WebPageLauncher;

class PushNewsAdClickListener implements View.OnClickListener {
    PushNewsAdClickListener(PushNewsDetailFA newsA) {
        this.activity = newsA;
    }

    final PushNewsDetailFA activity;

    @Override
    public void onClick(View v) {

        // An empty title becomes a single space before the advert opens. A null title is passed
        // through unchanged.
        if ("".equals(activity.adTitle)) {
            activity.adTitle = " ";
        }
        new WebPageLauncher().openWebPage(activity.getContext(), activity.adUrl, activity.adTitle);
    }
}
