/*
 * Reacts to the close broadcast of the channel page. While the editor is in edit mode it shows a
 * toast asking the user to finish first; otherwise it toggles the tips panel. It works only
 * through SlidingTabsBasicFragment's static fields, so it affects whichever instance last set
 * them.
 */
package com.pelviren.finance.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 频道编辑接收器
 */
public class SlidingTabsBasicFragment$NewsDrawReceiver extends BroadcastReceiver {

    public SlidingTabsBasicFragment$NewsDrawReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.pelviren.finance.m1010.receiver.close".equals(intent.getAction())) {
            // 关闭频道页面事件
            if (SlidingTabsBasicFragment.editMode) {
                Toast.makeText(context, "请先完成本次修改！", Toast.LENGTH_SHORT).show();
            } else {
                // 显示隐藏TIPS内容
                SlidingTabsBasicFragment.toggleTips();
            }
        }
    }
}
