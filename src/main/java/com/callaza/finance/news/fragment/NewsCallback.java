package com.callaza.finance.news.fragment;

import com.callaza.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes a successful page to the fragment. On failure nothing is called, so the footer and
 * refresh state stay as they were.
 */
class NewsCallback implements Callback<NewsResponse> {
    final NewsListFragment2 fragment;

    NewsCallback(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(NewsResponse response, Response response2) {
        fragment.handleResponse(response);
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
