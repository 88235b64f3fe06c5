/*
 * Opens the pager screen's ad link in a web page when the ad button is tapped, using the URL and
 * title loaded by the activity's ad setup.
 */
package com.pelviren.finance.m1010.news;

import android.view.View;

import com.pelviren.finance.util2.WebPageLauncher;

class PagerAdClickListener implements View.OnClickListener {

        private final NewsDetailActivity2 activity;

        PagerAdClickListener(NewsDetailActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // An empty title is stored back as a single space before the page opens.
            if ("".equals(activity.adTitle)) activity.adTitle = " ";
            new WebPageLauncher().openWebPage(activity.getContext(), activity.adUrl, activity.adTitle);
        }
    }
