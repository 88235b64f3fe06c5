/*
 * Routes two message codes from the thread whose Looper created it into Line_k_Fragment's static
 * members. Code 903 carries a QuoteData, which is stored and applied only when its code equals
 * currentCode. Code 902 triggers a chart refresh.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.a1006.model.QuoteData;

final class LineKHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 903: {
                if (msg.obj != null
                        && ((QuoteData) msg.obj).getCode() != null
                        && Line_k_Fragment.currentCode
                        .equals(((QuoteData) msg.obj)
                                .getCode())) {
                    Line_k_Fragment.latestQuote = (QuoteData) msg.obj;
                    Line_k_Fragment.applyQuote(Line_k_Fragment.latestQuote);
                }
                break;
            }
            case 902: {
                Line_k_Fragment.refreshChart();
                break;
            }
        }
    }
}
