package com.pelviren.finance.callback;

/**
 * Callback with no payload. onError passes no detail about what failed.
 */
public interface StatusListener {
    public void onSuccess();
    public void onError();
}
