package com.callaza.finance.launch.ui;

import android.os.Handler;
import android.os.Message;

import com.pelviren.finance.util2.StorageUtils;

class StartAdHandler extends Handler {
    final StartAdvertA activity;


    StartAdHandler(StartAdvertA mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // leave the advert and open the main screen
            case 925:
                activity.goToMain();
                break;
            // show the cached advert image
            case 950:
                // A missing or unreadable file gives null, and then the advert is left.
                activity.adBitmap = StorageUtils.loadCachedBitmap(activity.imageName);
                if (activity.adBitmap != null) {
                    activity.adImageView.setImageBitmap(activity.adBitmap);
                } else {
                    activity.handler.sendEmptyMessage(925);
                }
                break;
            // countdown tick, one per second
            case 951:
                // A countdown of 0 or less leaves at once.
                if (activity.countdown <= 0) {
                    activity.handler.sendEmptyMessage(925);
                    return;
                }

                // At 1 the last second still runs before leaving. Example: 3 ticks at 0 s, 1 s and 2 s
                // and leaves at 3 s, so the advert shows for the full countdown seconds.
                if (activity.countdown == 1) {
                    activity.handler.sendEmptyMessageDelayed(925, 1000);

                } else {
                    activity.countdown--;

                    activity.handler.sendEmptyMessageDelayed(951, 1000);
                }
                break;

        }
    }
}
