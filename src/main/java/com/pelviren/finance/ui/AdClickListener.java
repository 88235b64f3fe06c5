package com.pelviren.finance.ui;

import android.view.View;

import com.pelviren.finance.util2.WebPageLauncher;

class AdClickListener implements View.OnClickListener {
    final ContentWebPage page;

    AdClickListener(ContentWebPage page) {
        this.page = page;
    }

    public void onClick(View source) {
        // Only an empty eventId skips the event call; a null eventId still reaches it.
        if (!"".equals(this.page.eventId)) {
            com.umeng.a.b_2.a(this.page, this.page.eventId);
        }
        new WebPageLauncher().openWebPage(this.page, this.page.pageTitle, this.page.pageUrl);
    }
}
