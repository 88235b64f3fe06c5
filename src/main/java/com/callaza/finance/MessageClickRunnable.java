/*
 * Runnable posted once for each custom push message: it reports a click for the message through
 * UTrack using the application's context, then shows the message's n value as a long Toast on the
 * context passed in.
 */
package com.callaza.finance;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.a.a_2;

class MessageClickRunnable implements Runnable{
    final PushMessageHandler messageHandler;
    final a_2 message;
    final Context context;

    MessageClickRunnable(PushMessageHandler messageHandler, a_2 message, Context context) {
        this.messageHandler = messageHandler;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        // 自定义消息的点击统计
        UTrack.getInstance(messageHandler.application.getApplicationContext()).trackMsgClick(message);

        // Toast
        com.umeng.b.a.a_2.d("UmengPush", message.n);
        // PushMessageHandler posts this runnable through a Handler, so it runs on that Handler's
        // Looper thread, which showing a Toast needs.
        Toast.makeText(context, message.n, Toast.LENGTH_LONG).show();
    }
}
