/*
 * Handles the flash-news reply for StockLiveActivity and always appends, never clears. On failure
 * it shows the loading-failure toast and leaves the list as it is.
 */
package com.pelviren.finance.live;

import com.callaza.finance.a1024.data.A1024NewsResponse;
import com.fx678.shenyin7.finace.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adds the flashes of the reply below the ones shown.
 */
class StockNewsCallback implements Callback<A1024NewsResponse> {
    final StockLiveActivity activity;

    StockNewsCallback(StockLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(A1024NewsResponse response, Response raw) {
        // Empty data means no more items: the toast says so, and the addAll below adds nothing.
        if (response.data.isEmpty()) {
            activity.showToast(activity.getString(R.string.loading_complete));
        }
        activity.newsList.addAll(response.data);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.showToast(activity.getString(R.string.loading_fail));
    }
}
