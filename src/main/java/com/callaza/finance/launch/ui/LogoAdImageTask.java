/*
 * Downloads the launch advert image for LogoA on a background thread, decodes it into the
 * activity's adBitmap and caches it under the activity's imageName. Back on the main thread, it
 * records the activity's version as key_old_adv for the advert key, so later launches skip the
 * download.
 */
package com.callaza.finance.launch.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import com.pelviren.finance.util2.StorageUtils;

class LogoAdImageTask extends AsyncTask<String, Void, Void> {

    final LogoA activity;

    /**
     * Written in the background and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    private boolean adSaved;

    LogoAdImageTask(LogoA activity) {
        this.activity = activity;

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
        InputStream in = null;
        try {
            in = StorageUtils.openUrlStream(params[0]);
            // Only params[0], the image URL, is used.
            activity.adBitmap = BitmapFactory.decodeStream(in);
            StorageUtils.saveBitmapToCache(activity.adBitmap, activity.imageName);
            // a reply that is no image decodes to null, and nothing is saved
            adSaved = activity.adBitmap != null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Records the version only when the download and save succeeded.
        if (adSaved) {
            saveOldAdv(result);
        }
    }

    // remember which advert version has been cached
    protected void saveOldAdv(Void result) {
        super.onPostExecute(result);
        // With key_old_adv equal to v for this key, LogoA's version check skips the download until
        // the server sends a new version.
        activity.getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS).edit()
                .putString("key_old_adv" + activity.advertKey, activity.version).commit();
    }
}
