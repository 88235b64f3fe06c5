/*
 * Hands each successful news response straight to NewsFragment.onNewsLoaded without clearing the
 * existing list. A failed request shows the same load-failed, tap-to-retry footer message as the
 * paged callback.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.m1010.data.NewsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsSimpleCallback
  implements Callback
{
  final NewsFragment fragment;

  NewsSimpleCallback(NewsFragment fragment)
  {
    this.fragment = fragment;
  }

public void onNewsLoaded(NewsResponse x, Response response) {
	fragment.onNewsLoaded(x);
}

  @Override
  public void failure(RetrofitError error)
  {
    this.fragment.showFooter("加载失败，点击重试");
  }
  @Override
  public void success(Object x, Response response) {
	onNewsLoaded((NewsResponse) x, response);
}
}
