/*
 * Returns the path of the shared public Pictures directory when external storage is mounted, and
 * "" otherwise. It also tries to create that directory with mkdirs on every call, whatever the
 * mount state.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureDirectory {
	private static String screenshotPrefix = "Listview and ScrollView item 截图:";

	public static String getScreenshotDir(Context mCtx) {
		File dType = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dType = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);

		}
		File completeLog = new File(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)
						.toString());

		if (!completeLog.exists()) {
			completeLog.mkdirs();
		}
		return dType == null ? "" : dType.toString();
	}
}
