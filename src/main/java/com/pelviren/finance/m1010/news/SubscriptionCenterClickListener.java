/*
 * Opens SubscriptionCenterActivity from the OrderListActivity button, using the activity both as
 * context and to start it.
 */
package com.pelviren.finance.m1010.news;

import android.content.Intent;
import android.view.View;

class SubscriptionCenterClickListener implements View.OnClickListener {
final OrderListActivity activity;
	
	SubscriptionCenterClickListener(OrderListActivity activity) {
		this.activity=activity;
	}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity.getContext(),SubscriptionCenterActivity.class));
		}
	}
