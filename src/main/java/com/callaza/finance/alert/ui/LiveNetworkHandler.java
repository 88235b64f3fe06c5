/*
 * On message 899 it stops the owner's pull-to-refresh spinner and shows a long toast warning of a
 * poor network. Other codes are ignored.
 */
package com.callaza.finance.alert.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LiveNetworkHandler extends Handler {
    final MessageBoxA owner;

    LiveNetworkHandler(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 899:
                owner.refreshLayout.setRefreshing(false);
                Toast.makeText(owner.getContext(),
                        "(｡•ˇ‸ˇ•｡) 您的网络比较差,无法直播",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}
