/*
 * Stand-in for the QQ SDK's entry class, which no registry serves. No QQ client is reached:
 * a share is kept as the last shared bundle and reported done to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Bundle lastShared;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** shareToQQ / shareToQzone */
    public void b(Activity activity, Bundle params, b_2 listener) {
        lastShared = params;
        listener.a(params);
    }
}
