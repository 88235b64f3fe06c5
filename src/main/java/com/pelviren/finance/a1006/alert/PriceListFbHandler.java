/*
 * Applies UI updates posted by PriceListFbActivity: 936 sets the title text and 937 shows the ad
 * button for a URL. Any other code is ignored.
 */
package com.pelviren.finance.a1006.alert;

import android.os.Handler;
import android.os.Message;

class PriceListFbHandler extends Handler {
	final PriceListFbActivity activity;

	PriceListFbHandler(PriceListFbActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
        switch(paramMessage.what){
		case 936 : 
			activity.titleView.setText((String) paramMessage.obj);
			break;
		case 937 : 
			activity.showAd3((String) paramMessage.obj);
			break;
		}	
	}
}
