/*
 * Syncs one stock's alert from the server into the local database for AlertPriceA and then
 * refreshes the screen. With status "0" it builds an AlertItem from the owner's stock fields and
 * the returned up, down and rate values, then updates the stock's row or inserts a new one. Any
 * other status deletes the stored row. Every outcome, including a failed request, posts message
 * 902 half a second later so that fillSavedAlert reloads the saved alert.
 */
package com.callaza.finance.alert.ui;

import com.pelviren.finance.MainApplication;
import com.callaza.finance.a1006.data.AlertItem;
import com.pelviren.finance.a1006.model.AlertInfo;
import com.pelviren.finance.net.SingleAlertResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SinglePriceWarnCallback implements Callback<SingleAlertResult> {
    final AlertPriceA owner;

    SinglePriceWarnCallback(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    public void handleSingleWarn (SingleAlertResult priceSingleWarn, Response response) {
        if ("0".equals(priceSingleWarn.status)) {
            MainApplication.log.info("SUCCESS");
            AlertInfo warn = priceSingleWarn.data;
            AlertItem alert = new AlertItem();
            alert.setKey(owner.exchange);
            alert.setCode(owner.stockCode);
            alert.setName(owner.stockName);
            alert.setDf(owner.decimalDigitsText);
            alert.setAlertAbove(warn.up);
            alert.setAlertBelow(warn.down);
            alert.setAlertChange100(warn.rate);

            // A value of exactly "0" switches that check off; e.g. up "0", down "1850.5" and rate
            // "2" enable only the below and rate checks.
            alert.setAboveEnabled(!warn.up.equals("0"));
            alert.setBelowEnabled(!warn.down.equals("0"));
            alert.setChange100Enabled(!warn.rate.equals("0"));

            // The helper is opened before and closed after each group of calls. exists and update
            // are keyed by stock code alone, while delete also takes the exchange.
            owner.dbHelper.open();
            if (owner.dbHelper.exists(owner.stockCode)) {
                owner.dbHelper.update(owner.stockCode, alert);
            } else {
                owner.dbHelper.insert(alert);
            }
            owner.dbHelper.close();

        } else { // 预警不成功，取消
            MainApplication.log.info("fail");
            // This zeroed item is written only if the update below finds that a row still exists
            // after the delete.
            AlertItem alert = new AlertItem();
            alert.setKey(owner.exchange);
            alert.setCode(owner.stockCode);
            alert.setName(owner.stockName);
            alert.setDf(owner.decimalDigitsText);
            alert.setAlertAbove("0");
            alert.setAlertBelow("0");
            alert.setAlertChange100("0");
            alert.setAboveEnabled(false);
            alert.setBelowEnabled(false);
            alert.setChange100Enabled(false);
            owner.dbHelper.open();
            if (owner.dbHelper.exists(owner.stockCode)) {
                owner.dbHelper.delete(owner.exchange, owner.stockCode);
                MainApplication.log.info("11111111111");
            }
            if (owner.dbHelper.exists(owner.stockCode)) {
                owner.dbHelper.update(owner.stockCode, alert);
            }
            owner.dbHelper.close();

        }

        // Sent after the database is closed, so the 902 handler runs after this write has
        // finished.
        owner.handler.sendEmptyMessageDelayed(902, 500);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.handler.sendEmptyMessageDelayed(902, 500);
    }

    @Override
    public void success(SingleAlertResult priceSingleWarn, Response response) {
        handleSingleWarn(priceSingleWarn, response);
    }
}
