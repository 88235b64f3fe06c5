package com.callaza.finance.news.ui;

import android.view.View;

import com.pelviren.finance.util2.WebPageLauncher;

class PushNewsShareListener implements View.OnClickListener {
    PushNewsShareListener(PushNewsDetailFA newsA) {
        this.activity = newsA;
    }

    final PushNewsDetailFA activity;

    @Override
    public void onClick(View v) {

        // An empty text becomes a single space before sharing. A null text is passed through
        // unchanged.
        if ("".equals(activity.shareText)) {
            activity.shareText = " ";
        }
        new WebPageLauncher().openWebPage(activity.getContext(), activity.shareTitle, activity.shareText);
    }
}
