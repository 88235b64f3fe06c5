package com.callaza.finance.launch.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Starts a background refresh of the cached advert data.
 */
public class AdUpdater {
	Context context;

	public void startUpdate(Context context) {

		// isAppPackage reads this field, so it must be assigned first.
		this.context = context;
		// only runs for the main app package, otherwise do nothing
		if (isAppPackage()){
			AdUpdateTask task = new AdUpdateTask(this);
			// android 3.0 ++
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
				// From API 11 on, the thread pool executor lets this task run beside other
				// AsyncTasks instead of waiting in the serial queue.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
			} else {
				task.execute(null, null);
			}
		}
	}

	/**
	 * check the package name
	 * @return true if the package is com.fx678.finace, otherwise false
     */
	private boolean isAppPackage() {
		String packageName = context.getPackageName();
		if ("com.fx678.finace".equals(packageName)){
			return true;
		}else {
			return false;
		}

	}
}
