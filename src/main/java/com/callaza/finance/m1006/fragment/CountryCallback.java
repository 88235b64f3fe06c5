/*
 * Retrofit callback for UsDataFragment's request. Code "0" stores the returned list in usaList,
 * notifies the adapter and posts 902; another code toasts the server message; a transport failure
 * posts 900. The spinner is stopped on every path. Unlike the bank callback, the old list is
 * replaced without being cleared.
 */
package com.callaza.finance.m1006.fragment;

import android.widget.Toast;

import com.callaza.finance.m1006.model.UsaData;
import com.pelviren.finance.net.ApiResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CountryCallback implements Callback {
    final UsDataFragment owner;

    CountryCallback(UsDataFragment fragment) {

        owner = fragment;
    }

    public void handleResponse(ApiResponse<UsaData> data, Response response) {
        if (data.code.equals("0")) {
            owner.usaList = data.data;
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
