/*
 * Delivers the OTC news result (oid 101) to NewsListFragment3 and empties the list first for a
 * first-page request, so the response replaces it; a failure shows the retry prompt.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.m1010.bean.NewsResponse2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OtcNewsCallback implements Callback<NewsResponse2> {
    final NewsListFragment3 fragment;
    final String page;

    OtcNewsCallback(NewsListFragment3 fragment, String page) {
        this.fragment = fragment;
        this.page = page;
    }


    @Override
    public void success(NewsResponse2 newsResponse2, Response response) {
        // Any cursor other than "0" keeps the list, so the new page is appended.
        if (page.equals("0"))
            if (fragment.newsList != null)
                fragment.newsList.clear();
        fragment.onNewsLoaded(newsResponse2);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.finishLoading("加载失败，点击重试");
    }
}
