/*
 * Receives one page of live news from Retrofit, writes it into the activity's newsList and then
 * refreshes the adapter. The nid passed at construction decides which page this reply is for. A
 * failed request shows a toast and leaves the list untouched.
 */
package com.pelviren.finance.m1005.activity;

import com.callaza.finance.m1005.model.LiveNews;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The newest page (nid "0") replaces the list; older pages are added below.
 */
class FreshNewsCallback implements Callback<ArrayList<LiveNews>> {
    final FreshNewsActivity activity;
    final String nid;

    FreshNewsCallback(FreshNewsActivity activity, String nid) {
        this.activity = activity;
        this.nid = nid;
    }

    @Override
    public void success(ArrayList<LiveNews> page, Response response) {
        if ("0".equals(nid)) {
            activity.newsList.clear();
        } else if (page.isEmpty()) {
            activity.showToast(activity.getString(R.string.loading_complete));
        }
        activity.newsList.addAll(page);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.showToast(activity.getString(R.string.loading_fail));
    }
}
