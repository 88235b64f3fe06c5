/*
 * Subscribes the feed shown by RssNewsActivity when its subscribe button is tapped.
 */
package com.pelviren.finance.m1010.news;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener{
	
	final RssNewsActivity activity;
	
	SubscribeClickListener(RssNewsActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.subscribeRss(activity.rssNews);
	}
	
}
