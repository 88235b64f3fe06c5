package com.callaza.finance.quote.fragment;

import android.os.AsyncTask;

/**
 * 异步获取行情数据
 */
class DataLoadTask extends AsyncTask<String, Void, Void> {

    final PriceListFragment2 fragment;

    DataLoadTask(PriceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... sp) {
        try {
            // Only the first argument is used.
            fragment.requestQuotes(sp[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported as message 900. onPostExecute still runs afterwards, so
            // onLoadFinish (progress hidden) and message 902 follow even when the request fails.
            fragment.postMessage(900);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        fragment.loadListener.onLoadFinish();
        fragment.postMessage(902);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        fragment.loadListener.onLoadStart();
    }
}
