/*
 * Receives the reply to the subscribe or unsubscribe request sent by RssNewsActivity.submitOrder.
 * Both the success and the failure path leave the screen unchanged, since local subscription state
 * is already written to prefs before the request goes out.
 */
package com.pelviren.finance.m1010.news;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderCallback implements Callback<TextPair>{
	
	final RssNewsActivity activity;
	
	OrderCallback(RssNewsActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void success(TextPair rep, Response response) {
		handleOrderResponse(rep, response);
	}
	public void handleOrderResponse(TextPair rep, Response response) {
	}

	@Override
	public void failure(RetrofitError error) {
	}

}
