/*
 * Runs the owning AlertPriceA's fillSavedAlert on the handler's thread when message 902 arrives.
 * PriceAlertTask and SinglePriceWarnCallback send that message after their work.
 */
package com.callaza.finance.alert.ui;

import android.os.Handler;
import android.os.Message;

class AlertPriceHandler extends Handler {
    final AlertPriceA owner;

    AlertPriceHandler(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902:
                owner.fillSavedAlert();
                break;
            default:
                break;
        }
    }
}
