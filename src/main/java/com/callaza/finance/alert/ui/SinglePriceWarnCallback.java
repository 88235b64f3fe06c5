package com.callaza.finance.alert.ui;

import com.callaza.finance.MyApplication;
import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a1006.data.PriceWarnInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SinglePriceWarnCallback implements Callback<RestModel.PriceSingleWarn> {
    final AlertPriceA owner;

    SinglePriceWarnCallback(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    public void handleSingleWarn (RestModel.PriceSingleWarn priceSingleWarn, Response response) {
        // With code "0", the server's values are stored locally, updating the record if the stock
        // code exists and inserting it otherwise.
        if ("0".equals(priceSingleWarn.code)) {
            MyApplication.logger.log("SUCCESS");
            PriceWarnInfo warn = priceSingleWarn.warn;
            AlertItem alert = new AlertItem();
            alert.setExchange(owner.exchange);
            alert.setCode(owner.stockCode);
            alert.setName(owner.stockName);
            alert.setDecimalDigits(owner.decimalDigitsText);
            alert.setUpPrice(warn.up);
            alert.setDownPrice(warn.down);
            alert.setRate(warn.rate);

            // A side counts as enabled unless its value is exactly the string "0", so a value like
            // "0.00" counts as enabled.
            alert.setUpEnabled(!warn.up.equals("0"));
            alert.setDownEnabled(!warn.down.equals("0"));
            alert.setRateEnabled(!warn.rate.equals("0"));

            // The helper is opened and closed around each use in this callback.
            owner.dbHelper.open();
            if (owner.dbHelper.hasAlert(owner.stockCode)) {
                owner.dbHelper.updateAlert(owner.stockCode, alert);
            } else {
                owner.dbHelper.insertAlert(alert);
            }
            owner.dbHelper.close();

        } else { // 预警不成功，取消
            MyApplication.logger.log("fail");
            AlertItem alert = new AlertItem();
            alert.setExchange(owner.exchange);
            alert.setCode(owner.stockCode);
            alert.setName(owner.stockName);
            alert.setDecimalDigits(owner.decimalDigitsText);
            alert.setUpPrice("0");
            alert.setDownPrice("0");
            alert.setRate("0");
            alert.setUpEnabled(false);
            alert.setDownEnabled(false);
            alert.setRateEnabled(false);
            owner.dbHelper.open();
            // Any other code deletes the local record; the update below runs only if hasAlert,
            // which looks up by code alone, still finds one after a delete keyed on exchange and
            // code.
            if (owner.dbHelper.hasAlert(owner.stockCode)) {
                owner.dbHelper.deleteAlert(owner.exchange, owner.stockCode);
                MyApplication.logger.log("11111111111");
            }
            if (owner.dbHelper.hasAlert(owner.stockCode)) {
                owner.dbHelper.updateAlert(owner.stockCode, alert);
            }
            owner.dbHelper.close();

        }

        // The refresh is posted 500 ms later in every outcome, including network failure.
        owner.handler.sendEmptyMessageDelayed(902, 500);
    }

    @Override
    public void failure(RetrofitError error) {
        owner.handler.sendEmptyMessageDelayed(902, 500);
    }

    @Override
    public void success(RestModel.PriceSingleWarn priceSingleWarn, Response response) {
        handleSingleWarn(priceSingleWarn, response);
    }
}
