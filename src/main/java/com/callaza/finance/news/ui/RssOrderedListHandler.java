/*
 * Dispatches RssOrderedListA's messages by code. 931 marks the id string in msg.obj as read, and
 * 932 refreshes the list only once channelAdapter exists, so an earlier refresh request is
 * dropped. Other codes are ignored.
 */
package com.callaza.finance.news.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 已订阅频道列表页的消息处理
 */
class RssOrderedListHandler extends Handler {

	final RssOrderedListA owner;

	RssOrderedListHandler(RssOrderedListA a) {
		owner = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:
			owner.markRead((String) msg.obj);
			break;
		case 932:
			if (owner.channelAdapter != null) {
				owner.refreshList();
			}
			break;
		}
	}
}
