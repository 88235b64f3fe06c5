/*
 * Receives the reply to a subscription report sent by orderNews. Both outcomes are ignored, so the
 * locally stored subscription stands whatever the server answers.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderCallback implements Callback<TextPair>{
    final NewsFragment fragment;
    OrderCallback(NewsFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void success(TextPair textPair, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
