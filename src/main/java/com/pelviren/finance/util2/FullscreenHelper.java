/*
 * Sets the fullscreen window flag on an activity only while its current configuration is
 * landscape. In portrait it leaves the flags as they are, so it never clears fullscreen.
 */
package com.pelviren.finance.util2;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

public class FullscreenHelper {

	private static int flagsA = 0;
	private static int flagsB = 0;

	public static void setFullscreenIfLandscape(Activity activity) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
