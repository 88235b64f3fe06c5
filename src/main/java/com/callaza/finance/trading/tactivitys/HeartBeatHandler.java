/*
 * Main-thread handler that starts the heartbeat service when it receives message 5655, posted by
 * the heartbeat timer task. It passes the main activity's username, token and market code as
 * intent extras and keeps the intent on the activity. Other message codes are ignored, so the
 * service start always happens on the handler's thread.
 */
package com.callaza.finance.trading.tactivitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.trading.tservice.THeartBeatIS;

class HeartBeatHandler extends Handler
{
    HeartBeatHandler(TMainA activity)
    {
        super();
        mainActivity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 5655: 
            mainActivity.heartBeatIntent = new Intent(mainActivity, THeartBeatIS.class);
            mainActivity.heartBeatIntent.putExtra("username", mainActivity.username);
            mainActivity.heartBeatIntent.putExtra("token", mainActivity.token);
            mainActivity.heartBeatIntent.putExtra("marketcode", mainActivity.marketCode);
            mainActivity.startService(mainActivity.heartBeatIntent);
            break;
        }
    }

    final TMainA mainActivity;
}
