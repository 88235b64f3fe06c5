/*
 * Push message handler that hands each custom message to MessageClickRunnable through a Handler.
 */
package com.callaza.finance;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

class PushMessageHandler extends UmengMessageHandler{
    final MyApplication application;

    PushMessageHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(Context context, a_2 umengMessage) {

        // new Handler() binds to the calling thread's Looper, so this thread must have one or the
        // constructor throws.
        new Handler().post(new MessageClickRunnable(this, umengMessage, context));

    }
}
