package com.pelviren.finance.callback;

/**
 * Callback with no payload: onLoadStart when a load begins (the host shows its progress),
 * onLoadFinish when it ends, whether or not it succeeded (the host hides it).
 */
public interface StatusListener {
    public void onLoadStart();
    public void onLoadFinish();
}
