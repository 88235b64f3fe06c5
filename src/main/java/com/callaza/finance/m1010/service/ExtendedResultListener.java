/*
 * Adds a completion callback, onComplete, to the ResultListener callbacks.
 */
package com.callaza.finance.m1010.service;

public interface ExtendedResultListener extends ResultListener {
    void onComplete();
}
