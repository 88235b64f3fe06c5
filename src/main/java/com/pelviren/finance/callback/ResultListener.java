/*
 * Callback interface that passes back a result string tagged with an id.
 */
package com.pelviren.finance.callback;

public interface ResultListener {
    public void onResult(String id, String result);
}
