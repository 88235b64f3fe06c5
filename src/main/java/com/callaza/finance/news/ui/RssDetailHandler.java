/*
 * Runs RssDetailA's work by message code. 931 marks the news id in msg.obj as read, and 932
 * refreshes the list only once newsAdapter exists. 933 updates the subscribe state, and other
 * codes are ignored.
 */
package com.callaza.finance.news.ui;

import android.os.Handler;
import android.os.Message;

class RssDetailHandler extends Handler {

	final RssDetailA owner;
	
	RssDetailHandler(RssDetailA a) {
		owner = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:
			owner.markRead((String) msg.obj);
			break;
		case 932:
			if (owner.newsAdapter != null) {
				owner.refreshList();
			}
			break;
		case 933:
			owner.updateSubscribeState();
			break;
		}
	}
}
