package com.callaza.finance.account.ui;

import android.view.View;

import com.fx678.shenyin7.finace.R;

/**
 * Buttons of the avatar popup: take a photo or pick one from the gallery. The popup closes first.
 */
class AvatarPopupClickListener implements View.OnClickListener {
    final MXXXXUserA activity;

    AvatarPopupClickListener(MXXXXUserA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarPopup.dismiss();
        switch (v.getId()) {
            case R.id.btn_take_photo:
                activity.takePhoto();
                break;
            case R.id.btn_pick_photo:
                activity.pickImage();
                break;
        }
    }
}
