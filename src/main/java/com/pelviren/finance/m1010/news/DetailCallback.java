package com.pelviren.finance.m1010.news;

import com.pelviren.finance.m1010.bean.RssResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Any network error ends the refresh with a fixed message; a success passes the whole body to the
 * owner.
 */
class DetailCallback implements Callback<RssResponse> {

    private final OrderListActivity owner;

    DetailCallback(OrderListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void failure(RetrofitError arg0) {
        owner.stopRefreshing("（●—●）您的网络环境比较差...");
    }

    @Override
    public void success(RssResponse rssResponse, Response arg1) {
        owner.handleResult(rssResponse);
    }

}
