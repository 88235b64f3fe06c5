/*
 * Runs OrderListActivity's read-state work on the main thread. A mark-read message stores the
 * article id carried in msg.obj, and a refresh message reapplies the stored read marks once the
 * adapter exists.
 */
package com.pelviren.finance.m1010.news;

import android.os.Handler;
import android.os.Message;

class OrderListHandler extends Handler {
final OrderListActivity activity;
	
	OrderListHandler(OrderListActivity activity) {
		this.activity=activity;
	}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OrderListActivity.ACTION_MARK_NEWS_READED:
				activity.markNewsRead((String)msg.obj);
				break;
			case OrderListActivity.ACTION_REFRESH_READSTATE:
				if(activity.adapter!=null){
					activity.refreshReadState();
				}
				break;
			default:
				break;
			}
		}
	}
