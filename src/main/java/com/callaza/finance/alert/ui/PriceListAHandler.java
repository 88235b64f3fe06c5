/*
 * On the handler's thread, code 936 puts the string payload into the owner's updateTimeView and
 * code 937 passes the string payload to handleQuoteData. Other codes are ignored.
 */
package com.callaza.finance.alert.ui;

import android.os.Handler;
import android.os.Message;

class PriceListAHandler extends Handler {
    final Tab_PriceListA owner;

    PriceListAHandler(Tab_PriceListA tab_priceListA) {
        owner = tab_priceListA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 936:
                owner.updateTimeView.setText((String) msg.obj);
                break;
            case 937:
                // The payload must be a String, or this cast throws.
                String xml = (String) msg.obj;
                owner.handleQuoteData(xml);
                break;
            default:
                break;
        }
    }
}
