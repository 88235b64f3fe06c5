package com.callaza.finance.launch.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelviren.finance.util2.StorageUtils;

/**
 * Downloads LogoA's advert image in the background and saves it under LogoA.imageName.
 */
class LogoAdImageTask extends AsyncTask<String, Void, Void> {

    final LogoA activity;

    LogoAdImageTask(LogoA palestin) {
        this.activity = palestin;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(String... params) {
        return downloadAdImage(params);
    }

    protected Void downloadAdImage(String... params) {
        try {
            activity.adBitmap = BitmapFactory.decodeStream(StorageUtils.openUrlStream(params[0]));
            StorageUtils.saveBitmapToCache(activity.adBitmap, activity.imageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs whether or not the download succeeded; the exception is only printed.
        saveOldAdv(result);
    }

    // remember which advert version has been cached
    protected void saveOldAdv(Void result) {
        super.onPostExecute(result);
        // LogoA and StartAdvertA compare this value with "v"+key to decide whether the image needs
        // downloading again.
        activity.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS).edit()
                .putString("key_old_adv" + activity.advertKey, activity.version).commit();
    }
}
