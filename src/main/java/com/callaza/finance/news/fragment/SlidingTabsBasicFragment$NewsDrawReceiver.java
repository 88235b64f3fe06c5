/*
 * Listens for the close action and, unless a channel edit is in progress, toggles
 * SlidingTabsBasicFragment's channel-pick panel through its static state. During an edit it shows
 * a short toast asking the user to finish the current change first.
 */
package com.callaza.finance.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class SlidingTabsBasicFragment$NewsDrawReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.callaza.finance.m1010.receiver.close".equals(intent.getAction()))
          if (SlidingTabsBasicFragment.editing) {
                Toast.makeText(context, "请先完成本次修改！", Toast.LENGTH_SHORT).show();
          } else SlidingTabsBasicFragment.toggleChannelPick();
      }
}
