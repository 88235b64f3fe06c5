/*
 * Retrofit callback for the oid "101" news request in NewsFragment. On success, a first-page
 * response (id "0") first clears the fragment's list so the new page replaces it, and onNewsLoaded
 * then applies the response. On failure the footer offers a retry.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsCallback2 implements Callback<NewsResponse> {
    final NewsFragment owner;
    final String oid;

    NewsCallback2(NewsFragment afragment, String aoid) {
        this.owner = afragment;
        this.oid = aoid;
    }

    void handleSuccess(NewsResponse aresp, Response aretrofitresp) {
        if (this.oid.equals("0") && owner.newsList != null) {
            owner.newsList.clear();
        }
        owner.onNewsLoaded(aresp);
    }

    public void failure(RetrofitError aerror) {
        owner.showFooter("加载失败，点击重试");
    }

    public void success(NewsResponse aresp, Response aretrofitresp) {
        handleSuccess(aresp, aretrofitresp);
    }
}
