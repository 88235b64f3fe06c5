/*
 * On click, asks RssDetailA to show the item before owner.current, read at click time.
 */
package com.callaza.finance.news.ui;

import android.view.View;

class RssDetailPrevClickListener implements View.OnClickListener {

	final RssDetailA owner;
	
	RssDetailPrevClickListener(RssDetailA a) {
		owner = a;
	}

	@Override
	public void onClick(View v) {
		owner.showPrevious(owner.current);
	}
}
