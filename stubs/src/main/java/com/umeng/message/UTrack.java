/*
 * Stand-in for the push SDK's UTrack, which no registry serves: a message click is logged under the
 * tag "UTrack" instead of being reported to the push server.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.a.a_2;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(a_2 message) {
        Log.i("UTrack", "trackMsgClick " + message.n);
    }
}
