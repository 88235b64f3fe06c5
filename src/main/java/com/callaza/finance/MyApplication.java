/*
 * Application subclass that sets up push handling when the process starts. onCreate calls
 * initUmengPush, which gets the PushAgent for this context, turns its debug mode off and logs
 * through the shared AppLogger. It then registers a PushMessageHandler for custom messages and a
 * NotificationClickHandler for notification clicks.
 */
package com.callaza.finance;

import android.app.Application;

import com.callaza.finance.a0000.push.NotificationClickHandler;
import com.callaza.finance.update.AppLogger;
import com.umeng.message.PushAgent;

public class MyApplication extends Application {

    /**
     * Static, so any class can reach the same AppLogger instance through MyApplication.logger.
     */
    public static final AppLogger logger = AppLogger.getInstance();


    private PushAgent pushAgent;

    public void initUmengPush(){
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);

        logger.log( "initUmengPush" );

        //设置消息的发送给自定义的给Handler处理
        PushMessageHandler messageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);

        // 设置通知点击的处理
        NotificationClickHandler clickHandler = new NotificationClickHandler();
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // init the push setting
        this.initUmengPush();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
