/*
 * Retrofit callback for the avatar-modify request. On success it treats the body as a TextPair,
 * and when the key is "0" it asks the activity to download and store the avatar from the URL given
 * at construction. Failures are ignored.
 */
package com.callaza.finance.account.ui;

import com.pelviren.finance.net.TextPair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AvatarCallback implements Callback {
    final MXXXXUserA activity;
    final String avatarPath;

    AvatarCallback(MXXXXUserA mxxxxUserA, String str) {
        this.activity = mxxxxUserA;
        this.avatarPath = str;
    }

    /**
     * A null body or any key other than "0" leaves the local avatar as it was.
     */
    public void handleModifyResult(TextPair commonResponse, Response response) {
        if (commonResponse != null && "0".equals(commonResponse.getKey())) {
            this.activity.saveAvatarFromUrl(this.avatarPath);
        }
    }

    public void failure(RetrofitError retrofitError) {
    }

    public void success(Object obj, Response response) {
        handleModifyResult((TextPair) obj, response);
    }
}
