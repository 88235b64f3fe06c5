/*
 * Turns numeric message codes into UI work on the landscape chart screen's thread. The codes cover
 * an indicator broadcast, watchlist toasts, receiver registration, alpha reset, closing the
 * screen, quote refresh, the price panel under the chart cursor, and showing or hiding that panel.
 * Any code not listed is ignored.
 */
package com.pelviren.finance.a1006.alert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pelviren.finance.a1006.model.PricePoint;
import com.pelviren.finance.a1006.model.QuoteData;

class QuoteMessageHandler extends Handler {
	final LandKlineActivity activity;

	QuoteMessageHandler(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
        switch(paramMessage.what){
		case 222 : 
			activity.sendIndexBroadcast();
			break;
		// 915 and 916 report the result of adding the item to the watchlist: added, or already
		// present. 887 reports the ten-item limit.
		case 915 : 
			Toast.makeText(activity.getApplicationContext(), "已添加到我的自选中。", Toast.LENGTH_SHORT)
	             .show();
			break;
		case 916 : 
			Toast.makeText(activity.getApplicationContext(), "我的自选中已有此项。", Toast.LENGTH_SHORT)
	             .show();
			break;
		case 11 : 
			activity.registerSetTypeReceiver();
			break;
		case 914 : 
			activity.resetAlpha();
			break;
		case 111 : 
			activity.finish();
			break;	 
		case 912 : 
			// 912 redraws from the quote the activity already holds. 913 takes a new QuoteData
			// from the message and also rebroadcasts it.
			activity.updateQuote(activity.quote);
			break;
		case 913 : 
			activity.updateQuote((QuoteData) paramMessage.obj);
			Intent mIntent = new Intent();
			mIntent.setAction("com.pelviren.finance.a1006.receiver.tick.land");
			// The same QuoteData object goes into the broadcast under the PriceData extra, so
			// tick.land receivers see the values just drawn.
			mIntent.putExtra("PriceData", (QuoteData) paramMessage.obj);
			activity.sendBroadcast(mIntent);
			break;	
		case 887 : 
			  Toast.makeText(activity, "最多10条自选", Toast.LENGTH_SHORT).show();
			  break;
		case 942 : 
         	    PricePoint mPricePoint = (PricePoint) paramMessage.obj;                
                // For a time in the form "yyyy-MM-dd HH:mm", a timeValue of -1 shows "yyyy-MM-dd"
                // (the part before the first space). Any other period drops everything up to the
                // first '-', showing "MM-dd HH:mm".
                String[] temp =  mPricePoint.getTime().split(" ");
                if(activity.timeValue==-1) activity.timeView.setText(temp[0]);
                else{
                    String t = mPricePoint.getTime();                                              	
            	activity.timeView.setText(t.substring(t.indexOf("-")+1,t.length()));
                } 
   			    // Each price string is parsed to double and reformatted with priceFormat, so a
   			    // non-numeric value throws NumberFormatException. colorFor receives the raw
   			    // string.
   			    activity.openView.setText(activity.priceFormat.format(Double.parseDouble(mPricePoint.getOpen())));
			    activity.openView.setTextColor(activity.colorFor(mPricePoint.getOpen()));
			    activity.highView.setText(activity.priceFormat.format(Double.parseDouble(mPricePoint.getHigh())));
			    activity.highView.setTextColor(activity.colorFor(mPricePoint.getHigh()));                 
			    activity.lowView.setText(activity.priceFormat.format(Double.parseDouble(mPricePoint.getLow())));
			    activity.lowView.setTextColor(activity.colorFor(mPricePoint.getLow()));
			    activity.closeView.setText(activity.priceFormat.format(Double.parseDouble(mPricePoint.getClose())));
			    activity.closeView.setTextColor(activity.colorFor(mPricePoint.getClose()));
				break;
		case 943 : 
			// 943 shows the price value panel and 944 hides it.
			activity.priceValueLayout.setVisibility(View.VISIBLE);
			break;
		case 944 : 
			activity.priceValueLayout.setVisibility(View.GONE);
			break;
		}	
	}
}
