/*
 * Retrofit callback for an RssOrderNews request. It passes a parsed response to
 * OrderListActivity.handleOrderedPage, and on any network or conversion error it stops the owner's
 * refreshing with a fixed message.
 */
package com.pelviren.finance.m1010.news;

import com.callaza.finance.m1010.data.RssOrderNews;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DetailCallback implements Callback<RssOrderNews> {

    private final OrderListActivity owner;

    DetailCallback(OrderListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void failure(RetrofitError arg0) {
        owner.stopRefreshing("（●—●）您的网络环境比较差...");
    }

    @Override
    public void success(RssOrderNews rssResponse, Response arg1) {
        owner.handleOrderedPage(rssResponse);
    }

}
