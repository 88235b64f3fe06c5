/*
 * Receives the feed list requested by listMagzine in RssNewsFragment.loadRssList and passes it to
 * handleRssList. A network failure instead ends the refresh through finishRefresh, which hides the
 * loading indicator and stops the spinner.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.m1010.data.RssList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssListCallback implements Callback {
    final RssNewsFragment fragment;

    public void onRssListSuccess(RestModel.RestList<RssList> ralist, Response response) {
        fragment.handleRssList(ralist);
    }

    public void failure(RetrofitError error) {
        fragment.finishRefresh("（●—●）您的网络环境比较差...");
    }

    public void success(Object obj, Response response) {
        // Unchecked cast, because the raw Callback delivers an Object.
        onRssListSuccess((RestModel.RestList<RssList>) obj, response);
    }

    RssListCallback(RssNewsFragment rssNewsFragment) {
        fragment = rssNewsFragment;
    }
}
