/*
 * Drives a two-step password recovery form. The verify button checks the phone field and, when the
 * network is available, starts FindPswdSendTask to request a code; the submit button checks both
 * the phone and the code and starts FindPswdSubmitTask. A successful send stores a 90-second
 * countdown in the shared "tlogin_config" preferences and schedules a FindPswdTimerTask every
 * second. onResume rebuilds that countdown from the stored start time, so it carries on after the
 * user leaves and returns. A successful recovery puts the returned password into the second text
 * field, and onDestroy cancels the timer.
 */
package com.callaza.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.update.ApiHelper;
import com.callaza.finance.update.HttpFetcher;
import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.PhoneValidator;
import com.fx678.shenyin7.finace.R;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends BaseActivity
{
	// Login Prefs
	// 用户偏好设置对象
	SharedPreferences preferences;

	// ApiHelper
	ApiHelper apiHelper;

	// Progress Dialog
	//等待对话框
	ProgressDialog progressDialog;
	// 用户是否已勾选直接显示用户名选择框
	private boolean usernameFlag;
	// 用户是否已勾选直接显密码选择框
	private boolean passwordFlag;
	private boolean ready;

	// UI references.
	   //手机
	private EditText nameInput;
	   //密码
	private EditText phoneInput;
	   //获取验证码
	Button verifyButton;
	   //验证码属性
	private EditText verifyCodeInput;
	   //设置手机号属性（单击时显示效果域）
	private TextInputLayout nameLayout;
	   // 验证错误提示
    private TextInputLayout verifyLayout;
    // 用于保存倒计时
    private Timer countdownTimer;
	// 用于保存倒计时的Task
	TimerTask countdownTask;
	// 输入的手机号
	String phoneNumber;
	// 输入的验证码
	String verifyCode;

    // A handler to display countdown info
	Handler countdownHandler = new FindPswdCountdownHandler(this);

	/**
	 * callback for android.os.AsyncTask
	 * 
	 * @param result
	 */
	private void onSendCodeResult(LoginData result) {

		// A null result is ignored.
		if (result != null) {
			// Any message that is present is shown, on success and failure alike; only a missing
			// message gets the fixed toast.
			if (result.getMsg() == null) {
				Toast.makeText(this, "\u767b\u9646\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT)
						.show();
			} else {
				// loginResult
				Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT)
						.show();

				// 启动倒计时
				if ("0".equals(result.getCode())) {
					// stroe the remainning time and the current time
					SharedPreferences.Editor Editor = preferences.edit();
					// Both the seconds left and the start time, in whole epoch seconds, are stored
					// so that onResume can recompute the remaining time against the same 90-second
					// window.
					Editor.putInt("timeback2", 90);
					Editor.putLong("timeback2_start2", System.currentTimeMillis() / 1000L);
					Editor.commit();
					// Cancelling the previous task keeps repeated sends from running two
					// countdowns on the one timer.
					if (countdownTask != null) {
						countdownTask.cancel();
					}
					countdownTask = new FindPswdTimerTask(this);
					// The first tick runs at once, then once per second on the Timer's own
					// background thread.
					countdownTimer.schedule(countdownTask, 0, 1000);
				}

			}
		}
	}


	/**
	 * 判断手机号是否有效
	 *
	 */
	private boolean isPhoneValid() {
		boolean status = false;
		// The input is trimmed, so surrounding spaces do not count toward the length check; the
		// trimmed value is kept in the phoneNumber field.
		phoneNumber = nameInput.getText().toString().trim();
		// The checks stop at the first failure: empty, then fewer than 11 characters, then
		// PhoneValidator. Example: "12345" is 5 characters, so it fails the length check and never
		// reaches the validator.
		if (phoneNumber.equals("")) {
			nameLayout.setError("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		} else if (phoneNumber.length() < 11) {
			nameLayout.setError("\u4f4d\u6570\u9519\u8bef");
		} else if (!PhoneValidator.isValidPhone(phoneNumber)) {
			nameLayout.setError("\u975e\u624b\u673a\u53f7");
		} else {
			status = true;
		}

		return status;
	}

	/**
	 * onFindPasswordResult(callback for android.os.AsyncTask)
	 * 
	 * @param result
	 */
	private void onFindPasswordResult(LoginData result) {
		if (result != null) {
			// submitResult
			if ("0".equals(result.getCode())) {
				// A success with no password in the user object shows nothing at all.
				if (result.getUser().getPassword() != null) {
					Toast.makeText(this, "\u5bc6\u7801\u627e\u56de\u6210\u529f\uff0c\u5df2\u663e\u793a", Toast.LENGTH_LONG)
							.show();
					// The recovered password goes into phoneInput, the same field that onCreate
					// fills with the stored password.
					phoneInput.setText(result.getUser().getPassword());
				}
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(this, "\u767b\u9646\u5931\u8d25\uff0c\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 判断验证码是否有效
	 *
	 */
	private boolean isVerifyCodeValid() {
		boolean status = false;
		// Unlike the phone number, the code is not trimmed, so spaces count toward the
		// four-character minimum.
		verifyCode = verifyCodeInput.getText().toString();
		if (verifyCode == null || verifyCode.equals("")) {
			verifyLayout.setError("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		} else if (verifyCode.length() < 4) {
			verifyLayout.setError("4\u4f4d\u9a8c\u8bc1\u7801");
		} else {
			status = true;
		}

		return status;
	}

	/**
	 * 发送验证码
	 * 
	 */
	@SuppressLint("NewApi")
	private void sendVerifyCode() {
		FindPswdSendTask loginTask = new FindPswdSendTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// All three task parameters are empty strings; no field values are passed through this
			// call.
			loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "",
					"");
		} else {
			loginTask.execute("", "", "");
		}
	}
	/**
	 * submit findPassword Request to server
	 *
	 * API 11 or higher
	 *
	 */
	@SuppressLint("NewApi")
	private void submitFindPassword() {
		FindPswdSubmitTask loginTask = new FindPswdSubmitTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loginTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		} else {
			loginTask.execute("", "", "");
		}
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.edit_submit:
				// The && short-circuits, so when the phone number already fails, the code field is
				// neither checked nor marked.
				if (isPhoneValid() && isVerifyCodeValid()) {
					// When no network is available the click does nothing visible.
					if (HttpFetcher.isNetworkAvailable(MXXXXFindPswdA.this)) {
						// hide keyboard before submitting
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						submitFindPassword();
					}
				}
				break;
			case R.id.btn_verify:
				if (isPhoneValid()) {
					if (HttpFetcher.isNetworkAvailable(MXXXXFindPswdA.this)) {
						sendVerifyCode();
					}
				}
				break;
			case R.id.backbtn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mxxxx_findpswd);

		Intent intent = getIntent();
		// An optional "content" extra on the launching intent is shown once as a toast.
		String content = intent.getStringExtra("content");
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		// 将ready变量设置为true
		ready = true;

		// initialize ProgressDialog
		progressDialog = new ProgressDialog(this);
		
		apiHelper = new ApiHelper();
		
		// initialize countdown Timer
		countdownTimer = new Timer();

		// Set up the Find Password form.
		nameInput = (EditText) findViewById(R.id.edit_name);
		phoneInput = (EditText) findViewById(R.id.edit_phone);

		verifyButton = (Button) findViewById(R.id.btn_verify);

		verifyCodeInput = (EditText) findViewById(R.id.et_verify);
		nameLayout = (TextInputLayout) findViewById(R.id.tl_username);
		verifyLayout = (TextInputLayout) findViewById(R.id.tl_verify);
		nameLayout.setErrorEnabled(true);
		verifyLayout.setErrorEnabled(true);

		// initialize SharedPreferences
		preferences = getSharedPreferences("tlogin_config", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);

		// 读取username, password并填入文本框
		String username = preferences.getString("username", "");
		String password = preferences.getString("password", "");
		// With these defaults the username is filled in unless its flag is off, and the password
		// only when its flag is on; the password flag also fills the username, even when the
		// username flag is off.
		usernameFlag = preferences.getBoolean("username_flag", true);
		passwordFlag = preferences.getBoolean("password_flag", false);
		if (usernameFlag) {
			nameInput.setText(username);
		}
		if (passwordFlag) {
			nameInput.setText(username);
			phoneInput.setText(password);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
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
		
		// restore the countdown of verify code
		if (preferences.getLong("timeback2_start2", 0) > 0 
				&& preferences.getLong("timeback2_start2", 0) + 90 > System.currentTimeMillis() / 1000L) {
			// This runs only while a start time is stored and fewer than 90 seconds have passed
			// since it. Example: with a start of 1000 and a current time of 1030, 60 remaining
			// seconds are stored.
			SharedPreferences.Editor Editor = preferences.edit();
			Editor.putInt("timeback2", (90 - (int) (System.currentTimeMillis() / 1000L 
					- preferences.getLong("timeback2_start2", 0))));
			Editor.commit();
			// A task from the send callback or an earlier resume may still be running; cancelling
			// it keeps a single countdown.
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new FindPswdTimerTask(this);
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer drops its scheduled countdown task and ends its thread, so no tick
		// runs after the activity is gone.
		countdownTimer.cancel();
		super.onDestroy();
	}
}
