/*
 * Lets a caller hand a text message to whoever displays it.
 */
package com.pelviren.finance.m1010.api;

public interface MessageCallback {
    void showMessage(String msg);
}
