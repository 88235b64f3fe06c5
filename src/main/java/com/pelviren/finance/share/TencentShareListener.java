/*
 * Holds a ShareDialog reference and implements com.tencent.tauth.b_2 through three overloads of a,
 * each with an empty body, so any value passed in is dropped.
 */
package com.pelviren.finance.share;

/**
 * Tencent 分享回调，结果不做处理
 */
class TencentShareListener implements com.tencent.tauth.b_2 {

    final ShareDialog dialog;

    TencentShareListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Object response) {
    }

    @Override
    public void a(com.tencent.tauth.d e) {
    }

}
