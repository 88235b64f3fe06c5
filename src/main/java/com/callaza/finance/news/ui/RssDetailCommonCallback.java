/*
 * Retrofit callback for RssDetailA's CommonResponse requests. On success it passes the parsed body
 * and the raw response to handleResponse, which is public so a subclass can act on them.
 */
package com.callaza.finance.news.ui;

import com.callaza.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssDetailCommonCallback implements Callback<RestModel.CommonResponse> {

	final RssDetailA owner;

	RssDetailCommonCallback(RssDetailA a) {
		owner = a;
	}

	@Override
	public void success(RestModel.CommonResponse commonResponse,
			Response response) {
		handleResponse(commonResponse, response);
	}
	
	public void handleResponse(RestModel.CommonResponse commonResponse,
			Response response) {
		
	}

	@Override
	public void failure(RetrofitError retrofitError) {

	}
}
