/*
 * Receives a page of articles from the list request made in RssNewsActivity.loadNews and passes it
 * to handleNewsPage. A failed request instead shows the loading-failure text in the list footer
 * and stops the refresh spinner.
 */
package com.pelviren.finance.m1010.news;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.net.NewsResponse2;
import com.pelviren.finance.net.PaperArticle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewsListCallback implements Callback<NewsResponse2<PaperArticle>>{
	
	final RssNewsActivity activity;
	
	NewsListCallback(RssNewsActivity activity){
		this.activity=activity;
	}

	@Override
	public void success(NewsResponse2<PaperArticle> rep, Response response) {
		onNewsPage(rep, response);
	}

	public void onNewsPage(NewsResponse2<PaperArticle> resp, Response response) {
		activity.handleNewsPage(resp);
	}

	@Override
	public void failure(RetrofitError error) {
		activity.showFooterMessage(activity.getResources().getString(R.string.loading_fail));
	}

}
