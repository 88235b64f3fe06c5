/*
 * Routes two message codes to Line_tick_Fragment2's static members. Code 111 asks its adapter to
 * redraw, but only when an adapter exists. Code 903 passes msg.obj, cast to QuoteData, to
 * applyQuote.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.a1006.model.QuoteData;

final class TickHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 111: {
                if (Line_tick_Fragment2.adapter != null) {
                    Line_tick_Fragment2.adapter.notifyDataSetChanged();
                    break;
                }
                break;
            }
            case 903: {
                Line_tick_Fragment2.applyQuote((QuoteData) msg.obj);
                break;
            }
        }
    }
}
