/*
 * Screen for recovering a password with a phone verification code. The verify button validates the
 * phone and runs SendVerifyCodeTask. On success, showSendCodeResult stores a 90-second countdown
 * in the shared "tlogin_config" preferences and schedules CountdownTask on timer; CountdownHandler
 * turns its ticks into button updates. The submit button validates phone and code and runs
 * ResetPasswordTask, whose result may fill the password field. Because the countdown start time is
 * kept in preferences, onResume can rebuild the remaining time after the screen was left.
 */
package com.pelviren.finance.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends StatusBarActivity {
  private boolean rememberUsername;
  private boolean rememberPassword;
  private EditText phoneInput;
  private EditText codeInput;
  private EditText passwordInput;
  private TextInputLayout phoneLayout;
  private TextInputLayout codeLayout;
  /**
   * Shared with CountdownHandler, which reads and decrements "timeback2" in it.
   */
  SharedPreferences prefs;
  Button verifyButton;
  private Timer timer;
  /**
   * Callers cancel the previous task before scheduling a new one. Two live tasks would send two
   * ticks a second and halve the countdown.
   */
  TimerTask countdownTask;
  ProgressDialog progressDialog;
  String phone;
  String code;
  ProgressDialogHelper loadingHelper;
  /**
   * Created during field initialisation on the main thread that constructs the activity, so tick
   * messages are handled on that thread.
   */
  Handler handler = new CountdownHandler(this);
  private boolean started;

  /**
   * Uses the same check order as the login screen, but a passing phone clears any earlier error.
   * It also stores the trimmed phone for the tasks to read.
   */
  private boolean validatePhone() {
    phone = phoneInput.getText().toString().trim();
    boolean flag = false;
    if (phone.equals("")) {
        phoneLayout.setError("账号不能为空！");
    } else if (phone.length() < 11) {
        phoneLayout.setError("位数错误");
    } else if (!PhoneValidator.isValidPhone(phone)) {
        phoneLayout.setError("非手机号");
    } else {
        phoneLayout.setError(null);
        flag = true;
    }
    return flag;
  }

  /**
   * The code is not trimmed. Any value of 4 or more characters passes: "123" fails and "12345"
   * passes.
   */
  private boolean validateCode() {
    boolean flag = false;
    code = codeInput.getText().toString();
    if (code == null || code.equals("")) {
      codeLayout.setError("验证码不能为空！");
    } else if (code.length() < 4) {
        codeLayout.setError("4位验证码");
    } else {
      flag = true;
    }
    return flag;
  }

  @SuppressLint("NewApi")
  private void requestSendCode() {
      SendVerifyCodeTask task = new SendVerifyCodeTask(this);
      if (Build.VERSION.SDK_INT >= 11) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"","","");
      } else {
        task.execute("","","");
      }
  }

  @SuppressLint("NewApi")
  private void requestReset() {
    ResetPasswordTask task = new ResetPasswordTask(this);
    if (Build.VERSION.SDK_INT >= 11) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"","","");
    } else {
      task.execute("","","");
    }
  }

  /**
   * When the code is "0" and the user record carries a password, a success toast appears and the
   * password is placed in the password field; a "0" without one shows nothing. Other codes toast
   * the server message or a fallback text, and a null result shows nothing.
   */
  void showResetResult(LoginData result) {
    if (result != null) {
      if("0".equals(result.getCode())) {
        if (result.getUser().getPassword() != null) {
          Toast.makeText(this, "密码找回成功，已显示", Toast.LENGTH_LONG).show();
          passwordInput.setText(result.getUser().getPassword());
        }
      } else {
        if (result.getMsg() == null) {
          Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * A null message always takes the fallback toast and never starts a countdown, even when the
   * code is "0".
   */
  void showSendCodeResult(LoginData result) {
    if (result != null) {
      if (result.getMsg() == null) {
        Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
        if ("0".equals(result.getCode())) {
          SharedPreferences.Editor editor = prefs.edit();
          // Starts with 90 seconds remaining. The start time is saved in whole seconds to match
          // the seconds arithmetic in onResume.
          editor.putInt("timeback2", 90);
          editor.putLong("timeback2_start2", System.currentTimeMillis() / 1000);//记住开始计时的时间
          editor.commit();
          if (countdownTask != null) {
              countdownTask.cancel();
          }
          countdownTask = new CountdownTask(this);
          // A delay of 0 makes the first tick fire at once; later ticks follow every 1000 ms.
          timer.schedule(countdownTask, 0, 1000);
        }
      }
    }
  }

  public void onClick(View paramView) {
    switch (paramView.getId()) {
      case R.id.last:
        finish();
        break;
      case R.id.edit_submit:
        // Because && short-circuits, the code is not checked, and gets no error, when the phone
        // fails.
        if (validatePhone() && validateCode() && HttpUtils.isNetworkAvailable(this)) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
            requestReset();
            break;
          }
        break;
      case R.id.tl_verify:
        // Requesting a code needs only a valid phone and an available network.
        if (validatePhone() && HttpUtils.isNetworkAvailable(this)) {
            requestSendCode();
            break;
          }
          break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mxxxx_findpswd);
    String content = getIntent().getStringExtra("content");
    if (content != null) {
      Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
    started = true;
    progressDialog = new ProgressDialog(this);
    loadingHelper = new ProgressDialogHelper();
    // One Timer serves every countdown task for the life of the screen and is cancelled only in
    // onDestroy.
    timer = new Timer();
    phoneInput = (EditText) findViewById(R.id.et_newpswd);
    passwordInput = (EditText)findViewById(R.id.et_verify);
    verifyButton = (Button)findViewById(R.id.tl_verify);
    codeInput = (EditText)findViewById(R.id.edit_name);
    phoneLayout = (TextInputLayout) findViewById(R.id.tl_newpswd);
    codeLayout = (TextInputLayout)findViewById(R.id.tl_username);
    phoneLayout.setErrorEnabled(true);
    codeLayout.setErrorEnabled(true);
    prefs = getSharedPreferences("tlogin_config", Activity.MODE_MULTI_PROCESS);
    // Reads the credentials saved by LoginActivity. The username is filled in by default because
    // its flag defaults to true; the password is filled in only when password_flag is set.
    String username = prefs.getString("username", "");
    String password = prefs.getString("password", "");
    rememberUsername = prefs.getBoolean("username_flag", true);
    rememberPassword = prefs.getBoolean("password_flag", false);
    if (rememberUsername) {
      phoneInput.setText(username);
    }
    if (rememberPassword) {
      phoneInput.setText(username);
      passwordInput.setText(password);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case android.R.id.home:
          finish();
          return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    // Cancelling the timer stops any running countdown task, so no further ticks reach the
    // handler.
    timer.cancel();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Restarts the countdown only when a start time is recorded and fewer than 90 seconds have
    // passed. Example: a start 30 seconds ago gives last = 30, so 60 is stored and ticks resume
    // from there. A start time of 0, as written by CountdownHandler, skips this block.
    if ((prefs.getLong("timeback2_start2", 0) > 0) && (prefs.getLong("timeback2_start2", 0) + 90 > System.currentTimeMillis() / 1000)) {
      SharedPreferences.Editor editor = prefs.edit();
      int last = (int)(System.currentTimeMillis() / 1000-prefs.getLong("timeback2_start2", 0));
      editor.putInt("timeback2", 90 - last);
      editor.commit();
      if (countdownTask != null) {
          countdownTask.cancel();
      }
      countdownTask = new CountdownTask(this);
      timer.schedule(countdownTask, 0, 1000);
    }
  }
}
