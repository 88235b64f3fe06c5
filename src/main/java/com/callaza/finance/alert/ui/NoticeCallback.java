/*
 * Handles one page of alert notices for MessageBoxA. A key of "0" marks the first page, which
 * replaces alertList, while later pages append to it, and either way the date groups are then
 * rebuilt. The footer text tells whether more pages may follow, and the refresh spinner is stopped
 * on every outcome, including failure.
 */
package com.callaza.finance.alert.ui;

import android.view.View;

import com.pelviren.finance.net.AlertNoticeList;
import com.fx678.shenyin7.finace.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NoticeCallback implements Callback<AlertNoticeList> {
    final MessageBoxA owner;
    final String key;

    NoticeCallback(MessageBoxA messageBoxA, String key) {
        owner = messageBoxA;
        this.key = key;
    }

    public void handleNotice(AlertNoticeList result, Response response) {
        owner.refreshLayout.setRefreshing(false);
        // A title other than "0", or a null or empty page, ends loading: the first page shows an
        // empty-history text and later pages show the loading-complete text.
        if (!result.title.equals("0") || result.notices == null
                || result.notices.size() == 0) {
            if ("0".equals(key)) {
                owner.showFooterText("暂无消息记录");
            } else {
                owner.showFooterText(owner.getResources().getString(
                        R.string.loading_complete));
            }
            return;
        }
        owner.removeLayout.setVisibility(View.VISIBLE);
        // 30 or more notices on a page means more may follow, e.g. 30 gives the loading-more text
        // and 29 the loading-complete text.
        if (result.notices.size() >= 30) {
            owner.showFooterText(owner.getResources().getString(R.string.loading_more));
        } else {
            owner.showFooterText(owner.getResources().getString(R.string.loading_complete));
        }
        if ("0".equals(key)) {
            owner.alertList = result.notices;
        } else {
            // Appending relies on an earlier first page having set alertList.
            owner.alertList.addAll(result.notices);
        }

        // The groups are rebuilt only after alertList holds the new notices.
        owner.buildGroups();
    }

    @Override
    public void failure(RetrofitError error) {
        owner.refreshLayout.setRefreshing(false);
        owner.showFooterText(owner.getResources().getString(
                R.string.loading_fail));
    }

    @Override
    public void success(AlertNoticeList warnNotice, Response response) {
        handleNotice(warnNotice, response);
    }
}
