/*
 * Retrofit callback that receives a price-alert list and, when the response title is "0", hands
 * its alerts to the owning AlertListActivity and asks it to redraw.
 */
package com.pelviren.finance.a1006.alert;

import com.pelviren.finance.net.PriceAlertList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlertDataCallback implements Callback {
    final AlertListActivity listFragment;

    AlertDataCallback(AlertListActivity listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void success(Object data, Response response) {
        // Retrofit passes the body as Object, so the cast needs the service to return a
        // PriceAlertList; any other type throws ClassCastException here.
        onAlertListLoaded((PriceAlertList) data, response);
    }

    public void onAlertListLoaded(PriceAlertList alertList, Response response) {
        // Only a title of exactly "0" updates the screen. rawAlerts is set first so that
        // refreshList, which runs next, sees the new list.
        if(alertList.title.equals("0")){
          listFragment.rawAlerts = alertList.alerts;
          listFragment.refreshList();
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
