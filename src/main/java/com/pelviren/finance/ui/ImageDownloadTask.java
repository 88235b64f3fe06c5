/*
 * Downloads the launch advert image off the main thread, caches it, and shows it in the drawer.
 * onPreExecute fixes the cache name from adKey and adVersion on the UI thread. doInBackground then
 * decodes the stream into downloadedBitmap and saves it. onPostExecute records the version as
 * downloaded and reloads the cached file into adImageView. Data moves through HomeActivity's
 * fields rather than through task parameters or results.
 */
package com.pelviren.finance.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import com.pelviren.finance.util2.BitmapLoader;
import com.pelviren.finance.util2.StorageUtils;
import com.callaza.finance.mxxxx.user.LoginPrefs;

class ImageDownloadTask extends AsyncTask<String, Integer, Void> {
    final HomeActivity homeActivity;


    ImageDownloadTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    protected Void downloadImage(String[] paramArgs) {
        try {
            // The URL is read from the activity's adImageUrl field. try-with-resources closes the
            // stream even when decoding throws.
            try (InputStream adStream = StorageUtils.openUrlStream(this.homeActivity.adImageUrl)) {
                this.homeActivity.downloadedBitmap = BitmapFactory.decodeStream(adStream);
            }
            StorageUtils.saveBitmapToCache(this.homeActivity.downloadedBitmap, this.homeActivity.adImagePath);
            // When the stored avatar value is not "0", the user's avatar file is cached here as
            // well.
            if (!"0".equals(LoginPrefs.getAvatar(this.homeActivity))) {
                BitmapLoader.cacheBitmapFile(this.homeActivity, LoginPrefs.getAvatar(this.homeActivity), LoginPrefs.getUserNativeAvatar(this.homeActivity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.homeActivity.adImagePath = this.homeActivity.adKey + "v" + this.homeActivity.adVersion + ".png";
    }

    protected void applyDownloadedImage(Void aVoid) {
        super.onPostExecute(aVoid);
        SharedPreferences mySharedPreferences = this.homeActivity.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        // key_old_adv is written even when the download failed, so the next loadAdImage with the
        // same version tries the cache route first.
        mySharedPreferences.edit().putString("key_old_adv" + this.homeActivity.adKey, this.homeActivity.adVersion).commit();

        try {
            this.homeActivity.adBitmap = StorageUtils.loadCachedBitmap(this.homeActivity.adImagePath);
            if (this.homeActivity.adBitmap != null) {
                this.homeActivity.adImageView.setImageBitmap(this.homeActivity.adBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected Void doInBackground(String... paramVarArgs) {
        return this.downloadImage(paramVarArgs);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        this.applyDownloadedImage(aVoid);
    }


}
