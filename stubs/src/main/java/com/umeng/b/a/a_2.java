/*
 * Stand-in for the push SDK's log helper, which no registry serves, under the name the app calls
 * it: d writes a debug line to the Android log.
 */
package com.umeng.b.a;

import android.util.Log;

public class a_2 {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
