/*
 * Application subclass whose onCreate sets up push once per process. It gets the PushAgent, then
 * registers a custom message handler and a notification click handler.
 */
package com.pelviren.finance;

import android.app.Application;

import com.callaza.finance.a0000.push.NotificationClickHandler;
import com.pelviren.finance.util2.AppLogger;
import com.umeng.message.PushAgent;

/**
 * Application.
 */
public class MainApplication extends Application {
    private PushAgent pushAgent;

    public static final AppLogger log = AppLogger.getInstance();

    /**
     * Called from onCreate. pushAgent must be assigned before either setter uses it.
     */
    public void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);


        log.info("initUmengPush");

        //设置消息监听

        //1.自定义消息到达处理
        CustomMessageHandler customMessageHandler = new CustomMessageHandler(this);
        // The handler keeps this Application so that its runnables can reach the application
        // context.
        pushAgent.setMessageHandler(customMessageHandler);

        //2.自定义点击消息处理
        NotificationClickHandler customClickHandler = new NotificationClickHandler();
        pushAgent.setNotificationClickHandler(customClickHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initPush();

    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
