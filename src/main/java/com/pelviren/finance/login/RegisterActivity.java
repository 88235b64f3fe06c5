/*
 * Registration screen where the user requests an SMS code (SendCodeTask) and then submits phone,
 * password and code (RegisterTask). onClick validates first, and validation stores phone, password
 * and code in package fields that the tasks read on their worker threads, so it must run before a
 * task starts. A successful code request starts a 90-second resend countdown, driven by the Timer
 * with CountdownTask2 and CountdownHandler2. Its start time is kept in SharedPreferences, so
 * onResume can rebuild the countdown after a pause.
 */
package com.pelviren.finance.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.PhoneValidator;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.ProgressDialogHelper;
import com.fx678.shenyin7.finace.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends StatusBarActivity {
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	Button verifyButton;
	String phone, password, code;
	private TextInputLayout phoneLayout;
	private TextInputLayout passwordLayout;
	private TextInputLayout codeLayout;
	ProgressDialog progressDialog;
	 private boolean rememberUsername;
	    private boolean rememberPassword;
	/**
	 * The "tlogin_config" preferences, which also hold timeback (seconds left) and timeback_start
	 * (epoch seconds when the countdown began, 0 when there is none).
	 */
	SharedPreferences prefs;
	ProgressDialogHelper loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_reg);
		String message = getIntent().getStringExtra("content");
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		initialized = true;
		progressDialog = new ProgressDialog(this);
		loader = new ProgressDialogHelper();
		timer = new Timer();
		phoneEdit = (EditText) findViewById(R.id.et_newpswd);//手机
		passwordEdit = (EditText) findViewById(R.id.et_verify);//密码
		verifyButton = (Button) findViewById(R.id.tl_verify);
		codeEdit = (EditText)findViewById(R.id.edit_name);
		phoneLayout = (TextInputLayout)findViewById(R.id.tl_newpswd);//手机号
		 passwordLayout = (TextInputLayout) findViewById(R.id.simu_rb);
		codeLayout = (TextInputLayout) findViewById(R.id.tl_username);//验证码
		phoneLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);
		codeLayout.setErrorEnabled(true);
		// 获取用户输入的帐号密码记录
     prefs = getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
     String userName = prefs.getString("username", "");
     String password = prefs.getString("password", "");
     // The username is filled in by default; the password is filled in only when password_flag was
     // saved as true, and that branch fills both fields.
     rememberUsername = prefs.getBoolean("username_flag", true);
     rememberPassword = prefs.getBoolean("password_flag", false);
		if (rememberUsername) {
			phoneEdit.setText(userName);
		}
		if (rememberPassword) {
			phoneEdit.setText(userName);
			passwordEdit.setText(password);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The current countdown task. It is cancelled before it is replaced, so an older task stops
	 * ticking the same counter.
	 */
	TimerTask countdownTask;

	private Timer timer;

	@Override
	public void onPause() {
		super.onPause();
		// Ticking stops while the screen is hidden; onResume recomputes the remaining time from
		// timeback_start rather than relying on ticks that were missed.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Restarts only if a countdown began less than 90 seconds ago; e.g. started at 1000 s and
		// now 1030 s gives timeback 60, and the immediate first tick shows 59.
		if (prefs.getLong("timeback_start", 0) > 0
				&& prefs.getLong("timeback_start", 0) + 90 > System
						.currentTimeMillis() / 1000) {
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putInt("timeback", 90 - (int) (System
					.currentTimeMillis() / 1000 - prefs.getLong(
					"timeback_start", 0)));
			prefsEdit.commit();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask2(this);
			timer.schedule(countdownTask, 0, 1000);
		}

	}

	@Override
	public void onDestroy() {
		// Cancelling the Timer discards its scheduled task, so no countdown messages arrive after
		// the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_submit:// 提交
			// && short-circuits: the code is validated only after phone and password pass, and the
			// request runs only when a network is available. The keyboard is hidden before
			// submitting.
			if (validateRegisterForm() && validateCode() && HttpUtils.isNetworkAvailable(this)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				submitRegistration();
			}
			break;
		case R.id.tl_verify:// 获取验证码
			if (validateRegisterForm() && HttpUtils.isNetworkAvailable(this)) {
				sendVerificationCode();
			}
			break;
		case R.id.last:// 关闭页面
			finish();
			break;

		default:
			break;
		}
	}

	private boolean initialized;

	/**
	 * Built as a field while the activity is constructed, so it handles messages on that thread's
	 * looper, where the button can be changed.
	 */
	Handler countdownHandler = new CountdownHandler2(this);

	void handleCodeResult(LoginData result) {
		if (result != null) {
			// With no message and a code other than "0", the result is treated as a network
			// failure; a null result shows nothing.
			if (result.getMsg() == null && !"0".equals(result.getCode())) {
				Toast.makeText(RegisterActivity.this, "登陆失败，网络连接异常",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.getMsg() != null) {
					Toast.makeText(RegisterActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				// Code "0" means the code was sent. timeback is set to 90 and the start time is
				// stored in epoch seconds, then a fresh task ticks every 1000 ms starting at once.
				if ("0".equals(result.getCode())) {
					SharedPreferences.Editor prefsEdit = prefs.edit();
					prefsEdit.putInt("timeback", 90);
					prefsEdit.putLong("timeback_start", System
							.currentTimeMillis() / 1000);
					prefsEdit.commit();
					if (countdownTask != null) {
						countdownTask.cancel();
					}
					countdownTask = new CountdownTask2(this);
					timer.schedule(countdownTask, 0, 1000);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void sendVerificationCode() {
		SendCodeTask task = new SendCodeTask(this);
		// From API 11 the task goes to the thread pool, so it runs alongside other AsyncTasks
		// instead of waiting in the default serial queue.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "", ""});
		} else {
			task.execute(new String[]{"", "", ""});
		}
	}

	/**
	 * Checks run in order and only the first failure is reported; e.g. phone "1380013" (7
	 * characters) gets "位数错误" and the password is not checked. This method also stores the trimmed
	 * phone and password that the tasks read.
	 */
	private boolean validateRegisterForm() {
		boolean result = false;
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (phone.equals("")) {
			phoneLayout.setError("手机号不能为空！");
		} else if (phone.length() < 11) {
			phoneLayout.setError("位数错误");
		} else if (!PhoneValidator.isValidPhone(phone)) {
			phoneLayout.setError("非手机号");
		} else if (password.equals("")) {
			passwordLayout.setError("密码不能为空！");
		} else if (password.length() < 6) {
			passwordLayout.setError("最低6位密码");
		} else {
			result = true;
		}
		return result;
	}

	private boolean validateCode() {
		boolean result = false;

		// Any code of 4 or more characters passes, while "123" gets "4位验证码". Unlike phone and
		// password, the code is not trimmed.
		code = codeEdit.getText().toString();
		if (code!=null&&!code.equals("")) {
			if (code.length() < 4) {
				codeLayout.setError("4位验证码");
			} else {
				result = true;
			}
		}else{
			codeLayout.setError("验证码不能为空！");
		}
		return result;
	
	}

	@SuppressLint("NewApi")
	private void submitRegistration() {
		RegisterTask task = new RegisterTask(this);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "", ""});
		} else {
			task.execute(new String[]{"", "", ""});
		}
	}

	/**
	 * Code "0" shows a success toast and finishes the screen. Otherwise the server message is
	 * shown, or a network-error toast when there is no message.
	 */
	void handleRegisterResult(LoginData result) {
		if (result != null) {
			if ("0".equals(result.getCode())) {
				Toast.makeText(RegisterActivity.this, "注册成功，请用注册的手机号和密码登录",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(RegisterActivity.this, "登陆失败，网络连接异常",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
