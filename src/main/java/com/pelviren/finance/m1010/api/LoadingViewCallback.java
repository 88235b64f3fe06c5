/*
 * Extends ViewCallback with a single onDone notification for the host.
 */
package com.pelviren.finance.m1010.api;

public interface LoadingViewCallback extends ViewCallback {
    void onDone();
}
