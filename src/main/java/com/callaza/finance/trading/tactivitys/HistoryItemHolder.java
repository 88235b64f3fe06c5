package com.callaza.finance.trading.tactivitys;

import android.widget.TextView;

/**
 * The views of one history row, kept in the row's tag.
 */
class HistoryItemHolder {
    TextView codeText;
    TextView profitLossText;
    TextView buySellText;
    TextView unitsText;
    TextView closePriceText;
    TextView closeTimeText;
    TextView ticketIdText;
    TextView commissionText;

    HistoryItemHolder(Tab_HistoryA activity) {
    }
}
