/*
 * Main-thread handler for the price list that puts a message's String payload into the status
 * label when the code is 936. Background code can update that label by posting such a message;
 * other codes are ignored.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.Handler;
import android.os.Message;

class PriceListHandler extends Handler
{
    PriceListHandler(TPriceListA activity)
    {
        super();
        priceActivity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;
        case 936: // '\u03A8'
            priceActivity.statusText.setText((String)msg.obj);
            break;
        }
    }

    final TPriceListA priceActivity;
}
