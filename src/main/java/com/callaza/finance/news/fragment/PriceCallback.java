/*
 * Receives a price list, has NewsFragment format it, then redraws through the fragment's adapter.
 * A failed request does nothing, so any prices already shown stay as they were.
 */
package com.callaza.finance.news.fragment;

import com.callaza.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

  class PriceCallback  implements Callback {
final NewsFragment fragment;    
    PriceCallback(NewsFragment fragment)
  {
    this.fragment = fragment;
  }

public void onPricesLoaded(ArrayList<Price> prices, Response response) {
	this.fragment.formatPrices(prices);
	// Formatting runs before the notify, so the redraw shows the formatted values.
	this.fragment.adapter.notifyDataSetChanged();
}
  @Override
  public void success(Object x, Response response) {
	onPricesLoaded((ArrayList<Price>) x, response);
}

@Override
public void failure(RetrofitError error) {
}
}
