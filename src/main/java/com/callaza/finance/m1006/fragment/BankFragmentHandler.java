/*
 * Runs the fragment's message codes on the handler's thread: 903 starts a load, 902 follows a
 * successful response, 900 reports a failed request and 899 reports no network. Other codes are
 * ignored.
 */
package com.callaza.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BankFragmentHandler extends Handler {
    final BankFragment owner;

    BankFragmentHandler(BankFragment fragment) {
        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 899:
                // Offline, loadBanks sends no request, so no callback will stop a spinner started
                // by the swipe; it is stopped here.
                owner.refreshLayout.setRefreshing(false);
                Toast.makeText(owner.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                return;
            case 900:
                Toast.makeText(owner.getActivity(), "数据加载失败，请稍候重试", Toast.LENGTH_SHORT).show();
                return;
            case 903:
                owner.loadBanks();

                break;
            case 902:
                // The callback has notified the adapter already; a null or empty list also shows
                // a no-data toast.
                if ((owner.bankList != null) && (owner.bankList.size() != 0)) {
                    owner.notifyAdapter();
                    return;
                } else {
                    Toast.makeText(owner.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                    return;
                }
        }


    }
}
