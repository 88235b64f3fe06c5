/*
 * Carries message code 935 from the handler queue to PushNewsDetailFA.initMenu, passing msg.obj as
 * the Menu to fill; other codes are ignored.
 */
package com.callaza.finance.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Menu;

class PushNewsHandler extends Handler {

	final PushNewsDetailFA owner;

	PushNewsHandler(PushNewsDetailFA a) {
		owner = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 935:
			owner.initMenu((Menu) msg.obj);
			break;
		}
	}
}
