/*
 * Work item posted by CustomMessageHandler. It reports a click for the stored message to UTrack,
 * then shows message.n in a toast.
 */
package com.pelviren.finance;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;

class MessageClickRunnable implements Runnable {
        final CustomMessageHandler handler;
        final com.umeng.message.a.a_2 message;
        final Context context;

        MessageClickRunnable(CustomMessageHandler handler, com.umeng.message.a.a_2 message, Context context) {
            this.handler = handler;
            this.message = message;
            this.context = context;
        }

        /**
         * Runs on the Handler's thread. The toast shown at the end needs a Looper on that thread.
         */
        @Override
        public void run() {
            //自定义消息的点击统计
            UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(message);

            com.umeng.b.a.a_2.d("UmengPush", message.n);

            // Uses the context captured when the message arrived, not the application context used
            // for tracking.
            Toast.makeText(context, message.n, Toast.LENGTH_LONG).show();
        }
    }
