package com.callaza.finance.news.fragment;

import com.pelviren.finance.m1010.bean.NewsResponse2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes a successful page to the fragment. On failure the list is kept and the footer shows the
 * retry text.
 */
class NewsCallback implements Callback<NewsResponse2> {
    final NewsListFragment2 fragment;

    NewsCallback(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(NewsResponse2 response, Response response2) {
        fragment.handleResponse(response);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showLoadState("加载失败，点击重试");
    }
}
