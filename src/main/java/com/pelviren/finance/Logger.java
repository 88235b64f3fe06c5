package com.pelviren.finance;

import android.util.Log;

/**
 * Static info log under the app's "finappv2" tag (the tag util2.AppLogger uses).
 */
public class Logger {

    public static void info(String msg) {
        Log.i("finappv2", msg);
    }
}
