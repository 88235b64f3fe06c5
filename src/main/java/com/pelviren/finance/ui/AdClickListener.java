/*
 * Handles a click on a ContentWebPage ad view: it logs an analytics event when the page's eventId
 * is not the empty string, then opens the page's URL and title as a web page.
 */
package com.pelviren.finance.ui;

import android.view.View;

import com.pelviren.finance.util2.WebPageLauncher;
import com.umeng.analytics.MobclickAgent;

class AdClickListener implements View.OnClickListener {
    final ContentWebPage page;

    AdClickListener(ContentWebPage page) {
        this.page = page;
    }

    public void onClick(View source) {
        if (!"".equals(this.page.eventId)) {
            MobclickAgent.onEvent(this.page, this.page.eventId);
        }
        new WebPageLauncher().openWebPage(this.page, this.page.pageUrl, this.page.pageTitle);
    }
}
