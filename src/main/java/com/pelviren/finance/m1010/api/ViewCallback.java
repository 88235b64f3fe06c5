/*
 * Methods a host implements to receive a status flag, a title and an ad URL.
 */
package com.pelviren.finance.m1010.api;

public interface ViewCallback {
    void setTranslucentStatus(boolean isTranslucent);
    void setTitle(String title);
    void showAd(String url);
}
