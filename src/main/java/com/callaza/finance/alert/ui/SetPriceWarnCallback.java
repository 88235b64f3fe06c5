/*
 * Handles the server's reply to saving a price alert. Key "0" shows the server text, or a default
 * success text when that text is empty, and then finishes the activity. Any other key shows the
 * server text and keeps the screen open, and a failed request shows a fixed failure toast.
 */
package com.callaza.finance.alert.ui;

import android.support.v7.app.AppCompatActivity;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SetPriceWarnCallback implements Callback<TextPair> {
    final AlertPriceA owner;

    SetPriceWarnCallback(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    /**
     * On success the owner's context is cast to AppCompatActivity to finish it, so that context
     * must be one.
     */
    public void handleSetResponse(TextPair commonResponse, Response response) {
        if ("0".equals(commonResponse.getKey())) {
            if (!"".equals(commonResponse.getValue())) {
                owner.showToast(commonResponse.getValue());
            } else {
                owner.showToast("价格预警设置成功");
            }
            ((AppCompatActivity) owner.getContext()).finish();
        } else {
            owner.showToast(commonResponse.getValue());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.showToast("价格预警设置失败");
    }

    @Override
    public void success(TextPair commonResponse, Response response) {
        handleSetResponse(commonResponse, response);
    }
}
