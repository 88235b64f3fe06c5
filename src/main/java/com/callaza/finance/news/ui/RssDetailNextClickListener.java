/*
 * On click, asks RssDetailA to show the item after owner.current, read at click time.
 */
package com.callaza.finance.news.ui;

import android.view.View;

class RssDetailNextClickListener implements View.OnClickListener {

	final RssDetailA owner;
	
	RssDetailNextClickListener(RssDetailA a) {
		owner = a;
	}

	@Override
	public void onClick(View v) {
		owner.showNext(owner.current);
	}
}
