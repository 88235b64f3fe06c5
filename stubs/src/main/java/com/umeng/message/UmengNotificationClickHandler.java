/*
 * Stand-in for the push SDK's UmengNotificationClickHandler, which no registry serves: the base of
 * the app's notification-click handler. The base actions do nothing here; the app's overrides run.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {
    public void autoUpdate(Context context, a_2 msg) {
    }

    public void dealWithCustomAction(Context context, a_2 msg) {
    }

    public void dismissNotification(Context context, a_2 msg) {
    }

    public void launchApp(Context context, a_2 msg) {
    }

    public void openActivity(Context context, a_2 msg) {
    }

    public void openUrl(Context context, a_2 msg) {
    }
}
