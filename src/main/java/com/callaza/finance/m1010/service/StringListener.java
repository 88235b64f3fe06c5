/*
 * Single-method callback that receives a result as a JSON string.
 */
package com.callaza.finance.m1010.service;

public interface StringListener {

    void onResult(String json);
}
