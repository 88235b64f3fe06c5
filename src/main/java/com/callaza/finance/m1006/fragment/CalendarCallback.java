package com.callaza.finance.m1006.fragment;

import android.widget.Toast;

import com.callaza.finance.m1006.model.CalendarItem;
import com.pelviren.finance.net.ApiResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for calendar.php; code "0" replaces the list, notifies the adapter and posts
 * 902.
 */
class CalendarCallback implements Callback<ApiResponse<CalendarItem>> {
    final CalendarFragment owner;

    CalendarCallback(CalendarFragment fragment) {
        owner = fragment;
    }

    public void success(ApiResponse<CalendarItem> data, Response response) {
        if (data.code.equals("0")) {
            owner.calendarList = data.data;
            // The list view is told at once, before any layout can see the new row count.
            owner.notifyAdapter();
            owner.sendMessage(902);
        } else {
            Toast.makeText(owner.getActivity(), data.msg, Toast.LENGTH_SHORT).show();
        }
        owner.refreshLayout.setRefreshing(false);
    }

    public void failure(RetrofitError error) {
        Toast.makeText(owner.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        owner.refreshLayout.setRefreshing(false);
    }
}
