/*
 * Captures the whole current window into a bitmap and writes it as a JPEG file. getSaveDir gives
 * the folder from PictureDirectory; the screenshot is taken first and then passed with a path to
 * saveBitmap.
 */
package com.callaza.finance.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelviren.finance.util2.PictureDirectory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享截图：截取当前界面并存为 JPEG
 */
public class ShareHelper {

	/** 图片目录；存储卡未挂载时为 "" */
	public String getSaveDir(Context context) {
		return PictureDirectory.getScreenshotDir(context);
	}

	/** 整个窗口（DecorView）画成一张图 */
	public Bitmap takeScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Sized from the decor view, so this must run after the window is laid out; a width or
		// height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public void saveBitmap(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Quality 90 of 100; the stream is closed in finally even if compress throws, and
			// IOException from opening or closing reaches the caller.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
