/*
 * Registers in the background. onPreExecute creates the AccountApi and shows the progress dialog
 * on the UI thread. doInBackground sends the phone, password and code already stored on the
 * activity, plus the device id. onPostExecute closes the dialog and hands the LoginData to
 * handleRegisterResult.
 */
package com.pelviren.finance.login;

import android.os.AsyncTask;

import com.callaza.finance.mxxxx.user.LoginData;
import com.pelviren.finance.network.AccountApi;
import com.pelviren.finance.util2.StringUtils;

/**
 * Raw AsyncTask: parameters and result pass as Object and are cast, so doRegister must return a
 * LoginData or null.
 */
class RegisterTask extends AsyncTask {
	private AccountApi api;
	final RegisterActivity activity;

	RegisterTask(RegisterActivity activity) {
		this.activity = activity;
	}

	protected LoginData doRegister(String... params) {
		return api.register(activity.phone, activity.password, activity.code, StringUtils.getDeviceId(activity));
	}

	protected void onRegisterResult(LoginData result) {
		activity.loader.dismissSafely(activity.progressDialog);
		activity.handleRegisterResult(result);
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return doRegister((String[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onRegisterResult((LoginData) obj);
	}

	@Override
	protected void onPreExecute() {
		// api must exist before doInBackground uses it, and onPreExecute always runs first.
		api = new AccountApi();
		activity.loader.showProgress(activity.progressDialog, "\u8BF7\u7A0D\u7B49...");
	}
}
