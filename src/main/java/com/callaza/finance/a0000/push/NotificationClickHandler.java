/*
 * Adds analytics to the push SDK's notification callbacks. Each override first runs the SDK's
 * default handling through super, then reports an event to MobclickAgent, and openActivity also
 * saves a value to SharedPreferences. Every click kind goes to the single click_notification
 * event, told apart by an action attribute, while a dismissal is reported as a separate event.
 */
package com.callaza.finance.a0000.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.umeng.b.a.a_2;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.HashMap;
import java.util.Map;

public class NotificationClickHandler extends UmengNotificationClickHandler {
    @Override
    public void autoUpdate(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "autoUpdate");
        // The default handling runs first, so if it throws, no event is reported.
        super.autoUpdate(context, msg);
        Map<String, String> dic = new HashMap<>();
        dic.put("action", "auto_update");
        // The action value is what splits click_notification into auto_update, custom_action,
        // launch_app, open_activity and open_url.
        MobclickAgent.onEvent(context, "click_notification", dic);
    }

    @Override
    public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "dealWithCustomAction");
        super.dealWithCustomAction(context, msg);
        a_2.d("UmengPush", msg.n);

        Map<String, String> dic = new HashMap<>();
        dic.put("action", "custom_action");
        MobclickAgent.onEvent(context, "click_notification", dic);
    }

    @Override
    public void dismissNotification(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "dismissNotification");
        super.dismissNotification(context, msg);
        // A dismissal has its own event name and carries no action map.
        MobclickAgent.onEvent(context, "dismiss_notification");
    }

    @Override
    public void launchApp(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "launchApp");
        super.launchApp(context, msg);
        Map<String, String> dic = new HashMap<>();
        dic.put("action", "launch_app");
        MobclickAgent.onEvent(context, "click_notification", dic);
    }

    @Override
    public void openActivity(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "openActivity");
        super.openActivity(context, msg);
        Map<String, String> dic = new HashMap<>();
        dic.put("action", "open_activity");
        MobclickAgent.onEvent(context, "click_notification", dic);
        // The activity is started by super first. commit writes synchronously, so news_title is
        // stored in the private notification preferences before this method returns.
        SharedPreferences pre = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
        pre.edit().putString("news_title", msg.h).commit();
    }

    @Override
    public void openUrl(Context context, com.umeng.message.a.a_2 msg) {
        a_2.d("UmengPush", "openUrl");
        super.openUrl(context, msg);
        Map<String, String> dic = new HashMap<>();
        dic.put("action", "open_url");
        MobclickAgent.onEvent(context, "click_notification", dic);
    }

}
