/*
 * Requests an SMS code in the background, in the same flow as RegisterTask. It sends the stored
 * phone and the device id, then closes the progress dialog and passes the LoginData to
 * handleCodeResult, which may start the countdown.
 */
package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

/**
 * Raw AsyncTask: the result is cast to LoginData in onPostExecute.
 */
class SendCodeTask extends AsyncTask {
	private AccountApi api;
	final RegisterActivity activity;

	SendCodeTask(RegisterActivity activity) {
		this.activity = activity;
	}

	protected LoginData requestCode(String... params) {
		// activity.phone is set by validateRegisterForm before the task starts and is read here on
		// the worker thread.
		return api.sendVerifyCode(activity.phone, StringUtils.getDeviceId(activity));
	}

	protected void onCodeResult(LoginData result) {
		activity.loader.dismissSafely(activity.progressDialog);
		activity.handleCodeResult(result);
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return requestCode((String[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onCodeResult((LoginData) obj);
	}

	@Override
	protected void onPreExecute() {
		api = new AccountApi();
		activity.loader.showProgress(activity.progressDialog, "\u8BF7\u7A0D\u7B49...");
	}
}
