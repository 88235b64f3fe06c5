/*
 * Push message handler that, for each custom message, posts a MessageClickRunnable holding the
 * message and its context to a new Handler, which defers the work.
 */
package com.pelviren.finance;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;

class CustomMessageHandler extends UmengMessageHandler {
        final MainApplication app;

        CustomMessageHandler(MainApplication app) {
            super();
            this.app = app;
        }

        @Override
        public void dealWithCustomMessage(final Context context, final com.umeng.message.a.a_2 msg) {
            new Handler().post(new MessageClickRunnable(this, msg, context));
        }
    }
