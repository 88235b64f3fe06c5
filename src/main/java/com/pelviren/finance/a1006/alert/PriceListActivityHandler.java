/*
 * Applies UI updates posted by PriceListActivity on the thread that owns the handler: message 936
 * sets the title text and 937 shows the ad button for a URL. Any other code is ignored.
 */
package com.pelviren.finance.a1006.alert;

import android.os.Handler;
import android.os.Message;

class PriceListActivityHandler extends Handler {
	final PriceListActivity activity;

	PriceListActivityHandler(PriceListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
        switch(paramMessage.what){
		case 936 : 
			activity.titleView.setText((String) paramMessage.obj);
			break;
		case 937 : 
			activity.showAd2((String) paramMessage.obj);
			break;
		}	
	}
}
