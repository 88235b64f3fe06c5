/*
 * Runs LogoA.enterApp when message 925 arrives, either 2 seconds after onCreate or at once on back
 * press; other codes are ignored.
 */
package com.callaza.finance.launch.ui;

import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {
    final LogoA activity;

    LogoHandler(LogoA activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 925:
                activity.enterApp();
                break;
        }
    }
}
