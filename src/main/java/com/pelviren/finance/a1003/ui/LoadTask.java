/*
 * Loads a remote list for its owner. It shows the loading view, then fetches the request URL and
 * parses it on a background thread into owner.data. Afterwards it hides the loading view and sets
 * a new adapter only if nothing threw. The owner's parser, requestUrl, loadingView and listView
 * must be set before the task executes.
 */
package com.pelviren.finance.a1003.ui;

import android.os.AsyncTask;
import android.view.View;

import com.pelviren.finance.common.util.RequestUtils;

class LoadTask extends AsyncTask<String,Integer,Void>{
    final RemoteListActivity owner;
    private boolean failed;
    LoadTask(RemoteListActivity owner){
        this.owner=owner;
    }

    protected Void fetchInBackground(String... params) {
        try {
            // Any exception from fetching or parsing is swallowed here and only sets failed, which
            // makes showResult skip the adapter.
            owner.data = owner.parser.parse(RequestUtils.fetch(owner,owner.requestUrl));
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        }
        return null;
    }

    protected void  showResult(Void result) {
        super.onPostExecute(result);
        owner.loadingView.setVisibility(View.GONE);
        if (failed) {
            return;
        }
        owner.listView.setAdapter(new RemoteListAdapter(owner));
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //加载的转盘
        owner.loadingView.setVisibility(View.VISIBLE);
    }

}
