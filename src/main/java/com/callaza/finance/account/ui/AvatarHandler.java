/*
 * Handles the result of the avatar file upload, which arrives as message 960 carrying a
 * UserAvatar. On SUCCESS it saves the returned URL in login preferences, then registers that URL
 * with the server through uploadAvatar. Any other state is shown to the user as a toast.
 */
package com.callaza.finance.account.ui;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.MainApplication;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.mxxxx.user.UserAvatar;

class AvatarHandler extends Handler {
    final MXXXXUserA activity;

    AvatarHandler(MXXXXUserA mxxxxUserA) {
        this.activity = mxxxxUserA;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 960:
                // The cast relies on message 960 carrying a UserAvatar. Other message codes fall
                // to the default branch and are ignored.
                UserAvatar userAvatar = (UserAvatar) message.obj;
                if (userAvatar.getState().equals("SUCCESS")) {
                    MainApplication.log.debug("avatar -> " + userAvatar.getUrl());
                    LoginPrefs.setAvatar(this.activity.getContext(), userAvatar.getUrl());
                    this.activity.uploadAvatar(this.activity.getContext(), userAvatar.getUrl());
                    return;
                }
                this.activity.showToast(userAvatar.getState());
                return;
            default:
                return;
        }
    }
}
