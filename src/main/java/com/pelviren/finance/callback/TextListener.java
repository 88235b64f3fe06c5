/*
 * Single-method callback that receives one text message string.
 */
package com.pelviren.finance.callback;

public interface TextListener {
    public void onMessage(String text);
}
