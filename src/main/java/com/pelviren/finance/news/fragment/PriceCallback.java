/*
 * Receives the three prices requested for the stocks column, formats them in place on the fragment
 * and redraws the list; a failure changes nothing.
 */
package com.pelviren.finance.news.fragment;

import com.pelviren.finance.m1010.bean.MarketItem;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceCallback implements Callback<ArrayList<MarketItem>> {
    final NewsListFragment3 fragment;

    PriceCallback(NewsListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(ArrayList<MarketItem> marketItem, Response response) {
        fragment.formatPrices(marketItem);
        // This relies on the adapter created in initViews.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
