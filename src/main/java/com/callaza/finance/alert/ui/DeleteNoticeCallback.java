/*
 * Handles the server's reply to deleting the owner's notices. On key "0" it shows a success toast,
 * empties the notice list and its date groups, refreshes the adapter and hides the remove layout.
 * Any other key shows the server's value text as a toast.
 */
package com.callaza.finance.alert.ui;

import android.view.View;
import android.widget.Toast;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteNoticeCallback implements Callback<TextPair> {
    final MessageBoxA owner;

    DeleteNoticeCallback(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    public void handleDeleteNotice(TextPair result, Response response) {
        if (result.getKey().equals("0")) {
            Toast.makeText(owner.getContext(), "删除成功！",
                    Toast.LENGTH_SHORT).show();
            // Each list is cleared in place only when present, and notifyDataSetChanged then
            // redraws the rows from them.
            if (null != owner.alertList) {
                owner.alertList.clear();
            }
            if (null != owner.groups) {
                owner.groups.clear();
            }
            owner.adapter.notifyDataSetChanged();
            owner.removeLayout.setVisibility(View.GONE);
        } else {
            owner.showToast(result.getValue());
        }
    }

    @Override
    public void failure(RetrofitError error) {
    }

    @Override
    public void success(TextPair commonResponse, Response response) {
        handleDeleteNotice(commonResponse, response);
    }
}
