/*
 * Receives the server's reply to a subscription request sent by RssNewsFragment.submitOrder. Both
 * success and failure are ignored, so the subscription already saved locally stays as it is.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderResponseCallback implements Callback {
    final RssNewsFragment fragment;

    public void onOrderSuccess(RestModel.CommonResponse commonResponse, Response response) {

    }

    public void failure(RetrofitError error) {

    }

    /**
     * Retrofit calls this raw Callback with an Object, which is cast here to CommonResponse.
     */
    public void success(Object obj, Response response) {
        onOrderSuccess((RestModel.CommonResponse) obj, response);
    }

    OrderResponseCallback(RssNewsFragment rssNewsFragment) {
        fragment = rssNewsFragment;
    }
}
