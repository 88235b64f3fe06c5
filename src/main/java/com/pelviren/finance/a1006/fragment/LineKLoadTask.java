/*
 * Loads chart data for a Line_k_Fragment off the main thread. onPreExecute starts the loading
 * view, and doInBackground passes three string arguments to loadData, sending status 900 on any
 * exception. onPostExecute finishes loading, refreshes the chart and posts message 902 after 300
 * ms.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.AsyncTask;

class LineKLoadTask extends AsyncTask<String, Void, Void> {
    final Line_k_Fragment owner;

    LineKLoadTask(Line_k_Fragment fragment) {
        owner = fragment;
    }
    @Override
    protected Void doInBackground(String... arg0) {
        try {
            // execute needs at least three strings; with fewer, the array access throws, and the
            // catch turns that into status 900.
            owner.loadData(arg0[0], arg0[1], arg0[2]);
        } catch (Exception e) {
            e.printStackTrace();
            owner.sendStatus(900);
        }
        return null;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.onLoadStart();
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        owner.loadingView.onLoadFinish();
        owner.chartView.refresh();
        Line_k_Fragment.handler.sendEmptyMessageDelayed(902, 300);
    }
}
