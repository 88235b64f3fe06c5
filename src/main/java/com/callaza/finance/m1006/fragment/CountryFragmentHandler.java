/*
 * Dispatches UsDataFragment's message codes: 903 calls loadUsData, 902 checks the loaded usaList,
 * 900 and 899 show failure toasts. Other codes fall through with no effect.
 */
package com.callaza.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CountryFragmentHandler extends Handler {
    final UsDataFragment owner;

    CountryFragmentHandler(UsDataFragment fragment) {

        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 899:
                // No request is made when offline, so a spinner started by the swipe is stopped
                // only here.
                owner.refreshLayout.setRefreshing(false);
                Toast.makeText(owner.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                return;
            case 900:
                Toast.makeText(owner.getActivity(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                return;
            case 903:
                // The load runs inside handleMessage, so it starts on the handler's thread.
                owner.loadUsData();

                break;
            case 902:
                // The callback has notified the adapter already; a null or empty list also shows
                // a no-data toast.
                if ((owner.usaList != null) && (owner.usaList.size() != 0)) {
                    owner.notifyAdapter();
                    return;
                } else {
                    Toast.makeText(owner.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                    return;
                }
        }


    }
}
