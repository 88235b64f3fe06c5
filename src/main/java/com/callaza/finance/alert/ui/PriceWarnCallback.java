/*
 * Receives the server's list of price alerts for AlertBoxA. On code "0" it stores the list in
 * remoteAlerts and then calls loadAlerts, so that call sees the new list.
 */
package com.callaza.finance.alert.ui;

import com.callaza.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PriceWarnCallback implements Callback<RestModel.PriceWarn> {
    final AlertBoxA owner;

    PriceWarnCallback(AlertBoxA alertBoxA) {
        owner = alertBoxA;
    }

    public void handlePriceWarn(RestModel.PriceWarn priceWarn, Response response) {
        // Any other code, and a failed request, leave remoteAlerts unchanged and do not call
        // loadAlerts.
        if (priceWarn.code.equals("0")) {
            owner.remoteAlerts = priceWarn.warn;
            owner.loadAlerts();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }

    @Override
    public void success(RestModel.PriceWarn priceWarn, Response response) {
        handlePriceWarn(priceWarn, response);
    }
}
