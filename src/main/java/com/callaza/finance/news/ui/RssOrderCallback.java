/*
 * Retrofit callback for the subscribed RSS request: a failure shows a network-problem toast on the
 * activity, and a success hands the parsed RssOrderNews to onRssLoaded.
 */
package com.callaza.finance.news.ui;

import com.callaza.finance.m1010.data.RssOrderNews;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssOrderCallback implements Callback<RssOrderNews> {
    RssOrderCallback(RssOrderedListA activity) {
        this.activity = activity;
    }

    final RssOrderedListA activity;

    @Override
    public void failure(RetrofitError error) {
        activity.showToast("（●—●）您的网络环境比较差...");
    }

    @Override
    public void success(RssOrderNews rssNews, Response response) {
        activity.onRssLoaded(rssNews);
    }
}
