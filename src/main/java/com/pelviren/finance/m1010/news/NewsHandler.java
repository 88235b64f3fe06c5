/*
 * Applies UI updates for NewsActivity: message 936 sets the title text, 937 shows the ad button
 * for a URL, and any other code is ignored. It reads the activity's package-private titleView and
 * adButton fields.
 */
package com.pelviren.finance.m1010.news;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.util2.NavUtils;

class NewsHandler extends Handler {
	
	final NewsActivity activity;
	
	NewsHandler(NewsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 936:
        	//show title
        	activity.titleView.setText((String)msg.obj);
        	break;
        case 937:
            // show ads
            NavUtils.showAdButton(activity.getContext(), activity.adButton, (String)msg.obj);
            break;
        }
    }
}
