/*
 * Runs a data load for the fragment off the main thread. onPreExecute tells the load listener that
 * loading has started, and doInBackground loads the first string argument. onPostExecute then ends
 * loading and posts message 902. A failed load prints its stack trace and posts 900, and 902 still
 * follows because the result is always null.
 */
package com.callaza.finance.quote.fragment;

import android.os.AsyncTask;

class PriceFetchTask extends AsyncTask<String, String, Void> {

    final QuoteListFragment fragment;

    PriceFetchTask(QuoteListFragment fragment) {
        this.fragment = fragment;
    }

    protected Void fetchPrices(String... paramCodes) {
        try {
            fragment.loadData(paramCodes[0]);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.sendMessage(900);
        }
        return null;
    }

    protected void finishFetch(Void result) {
        super.onPostExecute(result);
        fragment.loadListener.finishLoading();
        fragment.sendMessage(902);
    }

    @Override
    protected Void doInBackground(String... values) {
        return fetchPrices(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishFetch(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadListener.startLoading();
    }
}
