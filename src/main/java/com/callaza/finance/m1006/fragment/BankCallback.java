/*
 * Retrofit callback for the bank request started by BankFragment.loadBanks. A response with code
 * "0" replaces the fragment's list and posts message 902; any other code shows the server's msg in
 * a toast; a transport failure posts 900. The refresh spinner is stopped on both the success and
 * failure paths.
 */
package com.callaza.finance.m1006.fragment;

import android.widget.Toast;

import com.callaza.finance.m1006.model.BankData;
import com.pelviren.finance.net.ApiResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BankCallback implements Callback {
    final BankFragment owner;

    BankCallback(BankFragment fragment) {
        owner = fragment;
    }

    public void handleResponse(ApiResponse<BankData> data, Response response) {
        if (data.code.equals("0")) {
            if (owner.bankList != null)
                owner.bankList.clear();
            owner.bankList = data.data;
            // The list view is told at once, before any layout can see the new row count.
            owner.notifyAdapter();
            owner.sendMessage(902);
        } else {
            Toast.makeText(owner.getActivity(), data.msg, Toast.LENGTH_SHORT).show();
        }
        owner.refreshLayout.setRefreshing(false);
    }

    public void failure(RetrofitError error) {
        owner.refreshLayout.setRefreshing(false);
        owner.sendMessage(900);
    }

    public void success(Object result, Response response) {
        handleResponse((ApiResponse) result, response);
    }
}
