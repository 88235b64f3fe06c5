/*
 * Delivers the column news result to NewsListFragment3, and clears the old list first when the
 * request was for the first page.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.m1010.bean.NewsResponse2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback implements Callback<NewsResponse2> {
    final NewsListFragment3 fragment;
    final String page;

    NewsCallback(NewsListFragment3 fragment, String page) {
        this.fragment = fragment;
        this.page = page;
    }

    public void success(NewsResponse2 newsResponse2, Response response) {
        // A page of "0" marks a first-page request; emptying the list makes onNewsLoaded take the
        // response list instead of appending to stale items.
        if (page.equals("0"))
            if (fragment.newsList != null)
                fragment.newsList.clear();

        fragment.onNewsLoaded(newsResponse2);
    }

    public void failure(RetrofitError error) {
        fragment.finishLoading("加载失败，点击重试");
    }
}
