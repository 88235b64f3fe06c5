/*
 * Hands a magazine-list reply from Retrofit to NewsFragment.onNewsLoaded. On any RetrofitError it
 * calls showMessage instead, which ends the load indicator and leaves the list unchanged.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.net.ListResponse;
import com.callaza.finance.m1010.data.RssList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsListCallback implements Callback<ListResponse<RssList>>{
    final NewsFragment fragment;
    NewsListCallback(NewsFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void success(ListResponse<RssList> odResponse, Response response) {
        fragment.onNewsLoaded(odResponse);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showMessage("（●—●）您的网络环境比较差...");
    }
}
