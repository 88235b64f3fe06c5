/*
 * Handles the server's reply to deleting a price alert from AlertBoxA. A non-zero code only shows
 * the server message, and a failed request shows a fixed failure toast.
 */
package com.callaza.finance.alert.ui;

import com.callaza.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteWarnCallback implements Callback<RestModel.CommonResponse> {
    final AlertBoxA owner;

    DeleteWarnCallback(AlertBoxA alertBoxA) {
        owner = alertBoxA;
    }

    public void handleDeleteResponse(RestModel.CommonResponse commonResponse, Response response) {
        // With code "0", a nonempty server message is shown instead of the default text, and the
        // list is refreshed either way.
        if ("0".equals(commonResponse.getCode())) {
            if (!"".equals(commonResponse.getMsg())) {
                owner.showToast(commonResponse.getMsg());
            } else {
                owner.showToast("价格预警删除成功");
            }
            owner.refreshAlerts();
        } else {
            // The alert list is not refreshed on this path.
            owner.showToast(commonResponse.getMsg());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Retrofit calls this instead of success on network, HTTP or conversion errors.
        owner.showToast("价格预警删除失败");
    }

    @Override
    public void success(RestModel.CommonResponse commonResponse, Response response) {
        handleDeleteResponse(commonResponse, response);
    }
}
