/*
 * Runs the calendar load steps on the handler's thread: 903 starts a request, 902 refreshes the
 * list after data arrives, and 899 ends the spinner with a poor-network toast.
 */
package com.callaza.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Drives CalendarFragment loading through message codes, like BankFragmentHandler.
 */
class CalendarHandler extends Handler {
    final CalendarFragment owner;

    CalendarHandler(CalendarFragment fragment) {
        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 899:
                owner.refreshLayout.setRefreshing(false);
                Toast.makeText(owner.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                break;
            case 903:
                // loadCalendar checks the network itself and may post 899 back to this handler.
                owner.loadCalendar();
                break;
            case 902:
                // An empty day clears the old rows and shows the no-data toast.
                owner.notifyAdapter();
                if ((owner.calendarList == null) || (owner.calendarList.size() == 0)) {
                    Toast.makeText(owner.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
