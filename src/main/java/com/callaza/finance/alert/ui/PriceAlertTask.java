/*
 * Fetches a quote off the UI thread by passing the first argument to the owner's
 * fetchQuoteFromServer. It then posts message 902 so that AlertPriceHandler runs fillSavedAlert. A
 * fetch error is printed and the message is still sent.
 */
package com.callaza.finance.alert.ui;

import android.os.AsyncTask;

class PriceAlertTask extends AsyncTask<String, Void, Void> {
    final AlertPriceA owner;

    PriceAlertTask(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            owner.fetchQuoteFromServer(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        owner.handler.sendEmptyMessage(902);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
