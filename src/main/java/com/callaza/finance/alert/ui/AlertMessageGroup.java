/*
 * Holds the alert messages that share one date string as a date plus its list. The footer paging
 * in AlertItemClickListener reads the last message of the last group.
 */
package com.callaza.finance.alert.ui;

import com.callaza.finance.a1006.data.AlertMessage;

import java.util.List;

public class AlertMessageGroup {
    public String date;
    public List<AlertMessage> list;
    final MessageBoxA owner;

    public AlertMessageGroup(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public String toString() {
        return "AlertMsg2{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
