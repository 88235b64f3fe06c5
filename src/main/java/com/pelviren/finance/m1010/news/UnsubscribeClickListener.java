/*
 * Unsubscribes the feed shown by RssNewsActivity when its unsubscribe button is tapped.
 */
package com.pelviren.finance.m1010.news;

import android.view.View;

class UnsubscribeClickListener implements View.OnClickListener{

	final RssNewsActivity activity;
	
	UnsubscribeClickListener(RssNewsActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.unsubscribeRss(activity.rssNews);
	}

}
