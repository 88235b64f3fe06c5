/*
 * Passes a successful news response to NewsFragment.onNewsLoaded. When loadType is "0", it first
 * clears the fragment's current list, so a first-page load replaces the list rather than extending
 * it. A failed request puts a load-failed, tap-to-retry message in the footer.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsPagedCallback implements Callback {
	final NewsFragment fragment;
	final String loadType;

	NewsPagedCallback(NewsFragment fragment, String loadType) {
		this.fragment = fragment;
		this.loadType = loadType;
	}

	public void onNewsLoaded(NewsResponse x, Response response) {
		if ((this.loadType.equals("0")) && (this.fragment.newsList != null)) {
			this.fragment.newsList.clear();
		}
		fragment.onNewsLoaded(x);
	}

	@Override
	public void failure(RetrofitError error) {
		fragment.showFooter("加载失败，点击重试");
	}

	@Override
	public void success(Object x, Response response) {
		// The body must be a NewsResponse; any other type throws ClassCastException here.
		onNewsLoaded((NewsResponse) x, response);
	}
}
