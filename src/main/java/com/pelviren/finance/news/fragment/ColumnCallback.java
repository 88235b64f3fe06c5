package com.pelviren.finance.news.fragment;

import com.pelviren.finance.m1010.bean.NewsResponse2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ColumnCallback implements Callback<NewsResponse2>{
    final NewsListFragment outer;
    final String colId;
    ColumnCallback(NewsListFragment outer,final String colId){
        this.outer=outer;
        this.colId=colId;
    }
    @Override
    public void success(NewsResponse2 newsResponse2, Response response) {
        // Every page is passed on (the first appends to the list onRefresh cleared). Failures are dropped.
        outer.handleNewsResponse(newsResponse2);
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
