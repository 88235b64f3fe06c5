/*
 * Finishes a country load for M1006CountryF; whatever the outcome, the refresh spinner stops.
 */
package com.callaza.finance.m1006.fragment;

import android.widget.Toast;

import com.callaza.finance.m1006.model.CountryData;
import com.pelviren.finance.net.ApiResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for countrydata.php; code "0" hands the list to M1006CountryF as 902.
 */
class CountryLoadCallback implements Callback<ApiResponse<CountryData>> {
    final M1006CountryF owner;

    CountryLoadCallback(M1006CountryF fragment) {
        owner = fragment;
    }

    public void success(ApiResponse<CountryData> data, Response response) {
        if (data.code.equals("0")) {
            owner.countries = data.data;
            owner.sendMessage(902);
        } else {
            Toast.makeText(owner.getActivity(), data.msg, Toast.LENGTH_SHORT).show();
        }
        owner.refreshLayout.setRefreshing(false);
    }

    public void failure(RetrofitError error) {
        // A network failure only stops the spinner; no message is shown.
        owner.refreshLayout.setRefreshing(false);
    }
}
