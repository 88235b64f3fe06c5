/*
 * Hands the quote-news request result back to NewsListFragment3: a response goes to onNewsLoaded,
 * and a failure puts a retry prompt in the footer.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.m1010.bean.NewsResponse2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HqNewsCallback implements Callback<NewsResponse2> {
    final NewsListFragment3 fragment;

    HqNewsCallback(NewsListFragment3 fragment) {
        this.fragment = fragment;
    }

    public void success(NewsResponse2 newsResponse2, Response response) {
        // There is no page check here, so existing items are not cleared and onNewsLoaded appends
        // to them unless the list is already empty.
        fragment.onNewsLoaded(newsResponse2);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.finishLoading("加载失败，点击重试");
    }
}
