/*
 * Runs RssNewsActivity's deferred work on the main thread. It stores a read article id from
 * msg.obj, reapplies read marks to the list once the adapter exists, and re-derives the subscribe
 * button state from prefs.
 */
package com.pelviren.finance.m1010.news;

import android.os.Handler;
import android.os.Message;

class RssNewsHandler extends Handler {
	
	final RssNewsActivity activity;
	
	RssNewsHandler(RssNewsActivity activity) {
		this.activity=activity;
	}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RssNewsActivity.ACTION_MARK_NEWS_READED:
				activity.markNewsRead((String)msg.obj);
				break;
			case RssNewsActivity.ACTION_REFRESH_READSTATE:
				if(activity.adapter!=null){
					activity.refreshReadState();
				}
				break;
			case RssNewsActivity.ACTION_MARK_ORDERED:
				activity.refreshOrderState();
				break;
			default:
				break;
			}
		}
	}
