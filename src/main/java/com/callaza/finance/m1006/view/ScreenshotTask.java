/*
 * Captures the screen on the UI thread, saves it to a JPEG path in the background, then, if saved,
 * uploads it through a loader that reports back to the activity's handler.
 */
package com.callaza.finance.m1006.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.callaza.finance.update.ShareHelper;
import com.callaza.finance.network.ShareUrlLoader;

/**
 * 截屏保存任务
 */
class ScreenshotTask extends AsyncTask<String, Void, Void> {
	Bitmap screenshot = null;
	ShareHelper helper;
	final M1006FA activity;

	ScreenshotTask(M1006FA dataActivity) {
		activity = dataActivity;
	}

	@Override
	protected Void doInBackground(String... par) {
		// par[0] is the calendar id passed by notifyDateSelected.
		activity.shareSource = par[0];
		try {
			// Saves only when external storage is mounted; otherwise shotSaved stays false and
			// onPostExecute skips the upload.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				helper.saveBitmap(screenshot, activity.imagePath);
				activity.shotSaved = true;
			} else {
				activity.shotSaved = false;
			}
		} catch (Exception e) {
			activity.shotSaved = false;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Upload runs only after a successful save; any exception during saving leaves shotSaved
		// false.
		if (activity.shotSaved) {
			// 获取分享链接和图片链接
			ShareUrlLoader shareUrlLoader = new ShareUrlLoader(activity
					.getContext(), activity.messageHandler,
					"image", "share",
					activity.shareSource, activity.imagePath,
					2, activity.shareDesc);
			shareUrlLoader.uploadFile();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		helper = new ShareHelper();
		// The name uses whole seconds since the epoch, so two captures in the same second get the
		// same path.
		activity.imagePath = helper.getSaveDir(activity.getContext())
				+ "/screen_share_"
				+ System.currentTimeMillis() / 1000L
				+ ".jpg";
		Toast.makeText(activity.getContext(), "正在截屏，请稍候...", Toast.LENGTH_SHORT)
				.show();
		// Captured here on the UI thread before doInBackground runs; getContext must return an
		// Activity or the cast throws.
		screenshot = helper.takeScreenshot((Activity) activity.getContext());
	}
}
