/*
 * Stand-in for the push SDK's UmengMessageHandler, which no registry serves: the base of the app's
 * handler for custom (pass-through) messages.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, a_2 msg) {
    }
}
