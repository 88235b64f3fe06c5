/*
 * On click, opens RssOrderCenterA with an explicit Intent built from the ordered-list activity's
 * context.
 */
package com.callaza.finance.news.ui;

import android.content.Intent;
import android.view.View;

/**
 * 增加新的订阅
 */
class RssOrderedListAddClickListener implements View.OnClickListener {

	final RssOrderedListA owner;

	RssOrderedListAddClickListener(RssOrderedListA a) {
		owner = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivityContext(), RssOrderCenterA.class);
		owner.startActivity(intent);
	}
}
