/*
 * Lets a logged-in user replace the password. The OK menu item runs local checks on the old and
 * new password fields, then starts a ChangePswdTask in the background, whose LoginData result
 * returns through onPasswordChangeResult. The old password is compared with the "password" value
 * in the shared "tlogin_config" preferences before any request is made. On a "0" result code the
 * password returned by the server replaces that stored value and the screen closes. The account
 * list's login check reads that same stored value.
 */
package com.callaza.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.ProgressDialogHelper;
import com.callaza.finance.mxxxx.user.LoginData;
import com.fx678.shenyin7.finace.R;

public class MXXXXChangePswd extends StatusBarActivity {

	// form fields components
	private TextInputLayout oldPasswordLayout;
	private EditText oldPasswordInput;
	private TextInputLayout newPasswordLayout;
	private EditText newPasswordInput;

	// Login Prefs
	SharedPreferences preferences;
	// ProgressDialogHelper
	ProgressDialogHelper apiHelper;
	// Progress Dialog
	ProgressDialog progressDialog;

	/**
	 * callback for android.os.AsyncTask
	 * 
	 * @param result
	 */
	void onPasswordChangeResult(LoginData result) {

		// A null result produces no feedback, and the form stays open.
		if (result != null) {
			// change success
			if ("0".equals(result.getCode())) {
				Toast.makeText(this, "\u5bc6\u7801\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
				// Storing the server's value keeps the saved password in step, so the next
				// old-password comparison in isPasswordValid uses it.
				preferences.edit().putString("password", result.getUser().getPassword()).commit();
				finish();
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(this, "\u767b\u9646\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				} else {
					// Server rejections are shown under the new-password field, never the old one.
					newPasswordLayout.setError(result.getMsg());
				}

			}
		}
	}

	/**
	 * <p>
	 * execute asynchronous task to change the password
	 * </p>
	 * API 11 or higher {@link android.os.AsyncTask#executeOnExecutor}
	 * 
	 * @param password
	 */
	@SuppressLint("NewApi")
	private void submitPassword(String password) {
		ChangePswdTask changePswdTask = new ChangePswdTask(this);
		// From API 11 the thread pool is named explicitly, because execute() there runs tasks
		// serially.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Only the new password is passed as a task parameter; the old one is checked locally
			// in isPasswordValid.
			changePswdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, password, "", "");
		} else {
			changePswdTask.execute(password, "", "");
		}
	}
	/**
	 * <p>
	 * Returns {@code true} if form is well formatted.
	 * </p>
	 *
	 * @return true form is well formatted
	 */
	private boolean isPasswordValid() {
		// The checks run in order and stop at the first failure, so each call sets at most one
		// error. Example: if the old field matches the stored password but the new field is blank,
		// the method returns false with the error on the new-password layout.
		boolean status = false;
		if (oldPasswordInput.getText().toString() == null || "".equals(oldPasswordInput.getText().toString())) {
			oldPasswordLayout.setError("\u4e0d\u80fd\u4e3a\u7a7a");
		} else if (!preferences.getString("password", "").equals(oldPasswordInput.getText().toString())) {
			oldPasswordLayout.setError("\u4e0e\u539f\u5bc6\u7801\u4e0d\u7b26");
		} else if (newPasswordInput.getText().toString() == null || "".equals(newPasswordInput.getText().toString())) {
			newPasswordLayout.setError("\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			status =true;
		}
		return status;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mxxxx_changepswd);

		apiHelper = new ProgressDialogHelper();
		progressDialog = new ProgressDialog(this);

		// initialize SharedPreferences
		preferences = getSharedPreferences("tlogin_config", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);

		oldPasswordInput = (EditText) this.findViewById(R.id.et_oldpswd);
		newPasswordInput = (EditText) this.findViewById(R.id.et_newpswd);

		oldPasswordLayout = (TextInputLayout) this.findViewById(R.id.tl_oldpswd);
		newPasswordLayout = (TextInputLayout) this.findViewById(R.id.tl_newpswd);
		oldPasswordLayout.setErrorEnabled(true);
		// Both layouts need errors enabled, because validation can target either one.
		newPasswordLayout.setErrorEnabled(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_ok:
			if (isPasswordValid()) {
				String passwordTmp = newPasswordInput.getText().toString();
				submitPassword(passwordTmp);
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	//友盟统计SDK使用
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
