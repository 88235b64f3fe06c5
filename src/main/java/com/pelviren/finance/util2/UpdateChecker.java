package com.pelviren.finance.util2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.net.UpdateInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 检查新版本：先同步服务器时间（TimeSyncTask），再请求 /15/app/check.php，
 * 服务器版本比本机新时弹出更新对话框。type 为 1 时是强制更新，不更新就结束 TabActivity。
 */
public class UpdateChecker {
	Context context;
	private String version;

	/**
	 * context must be the TabActivity: the forced-update buttons finish it.
	 */
	public void checkUpdate(Context context, boolean manual) {
		this.context = context;
		new TimeSyncTask(this).execute(new String[0]);
	}

	/**
	 * Called by TimeSyncTask on its worker thread once the time offset is stored; the reply comes
	 * back on the main thread.
	 */
	void checkUpdate() {
		// versionName without dots, e.g. "3.0.4" gives "304"; "101" when it can't be read
		version = "101";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName.replace(".", "");
		} catch (Exception e) {
		}
		String packageName = context.getPackageName();
		String time = StringUtils.getTime(context);
		String key = StringUtils.sign(packageName + "android" + version + time);
		ApiClient.getService().checkUpdate("YOUR_APP_SECRET", packageName, "android", version, time, key, new Callback<UpdateInfo>() {
			@Override
			public void success(UpdateInfo info, Response response) {
				showUpdate(info);
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Prompts only when the server's versionCode is above the version sent.
	 */
	void showUpdate(UpdateInfo info) {
		if (info == null || info.versionCode <= Integer.parseInt(version)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本，是否更新？")
				.setCancelable(false);
		if (info.type == 1) {
			builder.setPositiveButton("立即更新", new ViewIntentListener(this, intent, info))
					.setNegativeButton("退出", new DismissFinishListener(this));
		} else {
			builder.setPositiveButton("立即更新", new OpenUrlClickListener(this, intent, info))
					.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
