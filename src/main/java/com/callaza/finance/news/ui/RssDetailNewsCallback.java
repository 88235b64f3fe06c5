/*
 * Retrofit callback for a page of RSS news for RssDetailA. A successful response goes through
 * handleNews to owner.showNews. Any failure shows the loading_fail string through
 * owner.showMessage.
 */
package com.callaza.finance.news.ui;

import com.callaza.finance.a0000.network.RestModel;
import com.fx678.shenyin7.finace.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RssDetailNewsCallback implements Callback<RestModel.RestNews<RestModel.RssNews>> {

	final RssDetailA owner;

	RssDetailNewsCallback(RssDetailA a) {
		owner = a;
	}

	@Override
	public void success(RestModel.RestNews<RestModel.RssNews> restNews,
			Response response) {
		handleNews(restNews, response);
	}

	/**
	 * Public so a subclass can change how a successful page is handled; the raw Response is not
	 * used here.
	 */
	public void handleNews(RestModel.RestNews<RestModel.RssNews> restNews, Response response) {
		owner.showNews(restNews);
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		owner.showMessage(owner.getResources().getString(R.string.loading_fail));
	}
}
