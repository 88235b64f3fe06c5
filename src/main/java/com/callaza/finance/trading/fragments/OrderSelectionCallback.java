package com.callaza.finance.trading.fragments;

/**
 * Host of SymbolListFragment: opens the order screen for the picked symbol and side.
 */
public interface OrderSelectionCallback {
    void openPlaceOrder(String code, String name, String selected, String ex, String decimal, String position, String buysell);
}
