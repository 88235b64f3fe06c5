/*
 * Lets the user submit a new display name. The OK menu item validates the single text field, then
 * starts a ChangeNameTask in the background, and its LoginData result comes back through
 * onNameChangeResult. On a result code of "0" the user name returned by the server is written
 * under "name" in the shared "tlogin_config" preferences, and the screen closes. On any other code
 * the server message is shown as the field's error. The account list screen reads the same "name"
 * key when it resumes.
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

public class MXXXXChangeName extends StatusBarActivity {

	// form fields components
	private TextInputLayout nameLayout;
	private EditText nameInput;
	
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
	void onNameChangeResult(LoginData result) {

		// A null result is ignored entirely, so no toast or error appears and the form stays open
		// for another try.
		if (result != null) {
			// change success
			if ("0".equals(result.getCode())) {
				Toast.makeText(this, "\u6635\u79f0\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
				// The stored value is the name the server sends back, not the typed text; commit()
				// writes synchronously before finish(), so a screen resumed next reads the new
				// value.
				preferences.edit().putString("name", result.getUser().getName()).commit();
				finish();
			} else {
				// A non-zero code with no message is reported as a toast rather than as a field
				// error.
				if (result.getMsg() == null) {
					Toast.makeText(this, "\u767b\u9646\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				} else {
					nameLayout.setError(result.getMsg());
				}

			}
		}
	}

	/**
	 * <p>
	 * execute asynchronous task to change the name
	 * </p>
	 * API 11 or higher {@link android.os.AsyncTask#executeOnExecutor}
	 * 
	 * @param name
	 */
	@SuppressLint("NewApi")
	private void submitName(String name) {
		ChangeNameTask changeNameTask = new ChangeNameTask(this);
		// From API 11, execute() runs tasks one at a time on a serial executor, so the thread pool
		// is named explicitly to avoid waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			changeNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name, "", "");
		} else {
			changeNameTask.execute(name, "", "");
		}
	}
	/**
	 * <p>
	 * Returns {@code true} if form is well formatted.
	 * </p>
	 * 
	 * @return true form is well formatted
	 */
	private boolean isNameValid() {
		boolean status = true;
		// Only an exactly empty string fails, so a name made only of spaces passes and is
		// submitted.
		if (nameInput.getText().toString() == null || "".equals(nameInput.getText().toString())) {
			nameLayout.setError("\u4e0d\u80fd\u4e3a\u7a7a");
			status = false;
		}
		return status;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mxxxx_changename);

		nameInput = (EditText) this.findViewById(R.id.et_newname);

		nameLayout = (TextInputLayout) this.findViewById(R.id.tl_newname);
		// Error display is enabled up front so that both the validation step and the server
		// callback can show text under the field.
		nameLayout.setErrorEnabled(true);
		
		apiHelper = new ProgressDialogHelper();
		progressDialog = new ProgressDialog(this);

		// initialize SharedPreferences
		preferences = getSharedPreferences("tlogin_config", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);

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
			// On invalid input nothing is submitted and the error stays visible; ret remains true,
			// so the item still counts as handled.
			if (isNameValid()) {
				String nameTmp = nameInput.getText().toString();
				submitName(nameTmp);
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
