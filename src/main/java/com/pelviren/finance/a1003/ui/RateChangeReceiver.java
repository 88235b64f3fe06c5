/*
 * Applies a confirmed conversion to the rate list: it reads the direction and both amounts from
 * the broadcast, stores the direction on the activity, rewrites date and unit of each price whose
 * name equals the code extra, then redraws the list.
 */
package com.pelviren.finance.a1003.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelviren.finance.net.RmbPrice;

/**
 * 兑换对话框确认后：该币种一行显示兑换的两个金额，下次打开对话框沿用换算方向
 */
class RateChangeReceiver extends BroadcastReceiver {
    final CurrencyConverterA activity;

    RateChangeReceiver(CurrencyConverterA activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean reversed = intent.getBooleanExtra("exchange_bol", false);
        String first = intent.getStringExtra("exchange1_num");
        String second = intent.getStringExtra("exchange2_num");
        activity.reversed = reversed;
        for (RmbPrice price : activity.priceList) {
            // Every matching entry is updated, not just the first; with no match only the
            // direction changes. Reversed with first "650" and second "100" sets date "100" and
            // unit "650".
            if (price.name.equals(intent.getStringExtra("code"))) {
                // 外币金额在 date，人民币金额在 unit；反向时第一栏是人民币
                price.date = reversed ? second : first;
                price.unit = reversed ? first : second;
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
