/*
 * Callback contract for text results, error messages and a translucent-status toggle.
 */
package com.callaza.finance.m1010.service;

public interface ResultListener {
    void onText(String text);

    void setTranslucentStatus(boolean on);

    void onError(String msg);
}
