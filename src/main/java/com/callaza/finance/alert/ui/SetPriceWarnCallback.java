package com.callaza.finance.alert.ui;

import android.support.v7.app.AppCompatActivity;

import com.callaza.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SetPriceWarnCallback implements Callback<RestModel.CommonResponse> {
    final AlertPriceA owner;

    SetPriceWarnCallback(AlertPriceA alertPriceA) {
        owner = alertPriceA;
    }

    public void handleSetResponse(RestModel.CommonResponse commonResponse, Response response) {
        // On success the host activity always finishes, whether or not the server sent a message;
        // on an error code it stays open.
        if ("0".equals(commonResponse.getCode())) {
            if (!"".equals(commonResponse.getMsg())) {
                owner.showToast(commonResponse.getMsg());
            } else {
                owner.showToast("价格预警设置成功");
            }
            ((AppCompatActivity) owner.getHostContext()).finish();
        } else {
            owner.showToast(commonResponse.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.showToast("价格预警设置失败");
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        handleSetResponse(commonResponse, response);
    }
}
