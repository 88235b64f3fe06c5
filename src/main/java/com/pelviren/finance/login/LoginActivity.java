/*
 * Phone-and-password login screen. On a submit click, validateInput copies the trimmed fields into
 * phone and password and sets inline errors. Only if it passes and the network is up does
 * submitLogin start a LoginTask, which reads those two fields in the background and hands the
 * response to handleLoginResult. A successful login is written into the "tlogin_config"
 * preferences that ResetPasswordActivity also reads. LoginTypeListener toggles usePasswordLogin,
 * and the menu and back controls navigate away.
 */
package com.pelviren.finance.login;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.callaza.finance.mxxxx.user.LoginData;
import com.callaza.finance.mxxxx.validation.PhoneValidator;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.ProgressDialogHelper;
import com.fx678.shenyin7.finace.R;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends StatusBarActivity {

    /**
     * Opened in onCreate, so handleLoginResult relies on onCreate having run first.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    View keepPasswordBox;
    private EditText phoneInput;
    private EditText passwordInput;
    private RadioGroup loginTypeGroup;
    ProgressDialog progressDialog;
    ProgressDialogHelper loadingHelper;
    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;
    /**
     * Package-private so LoginTask can read them, and assigned only in validateInput, so they hold
     * the values from the last validation.
     */
    String phone;
    String password;
    /**
     * Set true in onCreate and changed afterwards by LoginTypeListener.
     */
    boolean usePasswordLogin;

    /**
     * The checks run in a fixed order and stop at the first failure, so each call sets at most one
     * error. Example: phone "1381234" trims to 7 characters and fails the length check before
     * PhoneValidator runs. A valid phone with password "abc12" fails only the 6-character minimum.
     */
    private Boolean validateInput() {
        this.phone = this.phoneInput.getText().toString().trim();
        this.password = this.passwordInput.getText().toString().trim();
        Boolean flag;
        if (this.phone.equals("")) {
                this.phoneLayout.setError("手机号不能为空！");
                flag = false;
            } else if (this.phone.length() < 11) {
                    this.phoneLayout.setError("位数错误");
                    flag = false;
                } else if (!PhoneValidator.isValidPhone(this.phone)) {
                        this.phoneLayout.setError("非手机号");
                        flag = false;
                    } else if (this.password.equals("")) {
                            this.passwordLayout.setError("密码不能为空！");
                            flag = false;
                        } else if (this.password.length() >= 6) {
                                flag = true;
                            } else {
                                this.passwordLayout.setError("最低6位密码");
                                flag = false;
                            }
        return flag;
    }

    /**
     * A null result shows nothing. A code other than "0" toasts the server message, or a
     * network-error text when the message is null. On "0" the entered phone and password are
     * always saved. User type "1" also saves profile fields and stores type "1"; type "21" saves a
     * key and stores type "2"; both close the screen. Any other type saves only the credentials
     * and leaves the screen open.
     */
    void handleLoginResult(LoginData result) {
        if (result != null) {
            if (!"0".equals(result.getCode())) {
                if (result.getMsg() == null) {
                    Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                this.editor = this.prefs.edit();
                this.editor.putString("username", this.phone);
                this.editor.putString("password", this.password);
                if ("1".equals(result.getUser().getType())) {
                    this.editor.putString("user_id", result.getUser().getId());
                    this.editor.putString("adviser_id", result.getUser().getAdviserId());
                    this.editor.putString("name", result.getUser().getName());
                    this.editor.putString("avatar_small", result.getUser().getAvatarSmall());
                    this.editor.putString("avatar_original", result.getUser().getAvatarOriginal());
                    this.editor.putString("avatar", result.getUser().getAvatar());
                    this.editor.putString("token", result.getUser().getToken());
                    this.editor.putString("type", "1");
                    // The second user record is optional; its fields are written only when it is
                    // present.
                    if (result.getUser2() != null) {
                        this.editor.putString("chat_user_id", result.getUser2().getName());
                        this.editor.putString("avatar_small_2", result.getUser2().getAvatarSmall());
                        this.editor.putString("avatar_2", result.getUser2().getAvatar());
                        this.editor.putString("avatar_original_2", result.getUser2().getAvatarOriginal());
                    }
                    // finish() only schedules the close, so the commit below still runs
                    // afterwards.
                    finish();
                } else if ("21".equals(result.getUser().getType())) {
                    this.editor.putString("user_id", result.getUser().getId());
                    this.editor.putString("token", result.getUser().getToken());
                    this.editor.putString("key", result.getUser().getKey());
                    this.editor.putString("name", result.getUser().getName());
                    this.editor.putString("avatar_small", result.getUser().getAvatarSmall());
                    this.editor.putString("avatar_original", result.getUser().getAvatarOriginal());
                    this.editor.putString("avatar", result.getUser().getAvatar());
                    this.editor.putString("type", "2");
                    finish();
                }
                // commit writes synchronously, so the values are stored before this method
                // returns.
                this.editor.commit();
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void submitLogin() {
        LoginTask task = new LoginTask(this);
        // From API 11 the default AsyncTask executor is serial, so the thread pool is requested
        // explicitly. LoginTask ignores the empty string arguments.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "", ""});
        } else {
            task.execute(new String[]{"", "", ""});
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last:
                finish();
                return;
            case R.id.keepname_cb:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                return;
            case R.id.edit_submit:
                // validateInput must run first so that phone and password are filled before
                // LoginTask reads them. If either check fails, no task is started.
                if (validateInput() && HttpUtils.isNetworkAvailable(this)) {
                    ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
                submitLogin();
            }
            return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mxxxx_login);
        // An optional "content" extra from the launching intent is shown once as a toast.
        String content = getIntent().getStringExtra("content");
        this.keepPasswordBox = findViewById(R.id.keeppswd_cb);
        if (content != null) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
        this.usePasswordLogin = true;
        this.progressDialog = new ProgressDialog(this);
        this.loadingHelper = new ProgressDialogHelper();
        // The view ids do not match the field names; these lookups alone decide which input and
        // which error layout each field refers to.
        this.phoneInput = (EditText) findViewById(R.id.et_verify);
        this.passwordInput = (EditText) findViewById(R.id.tl_phone);
        this.phoneLayout = (TextInputLayout) findViewById(R.id.real_rb);
        this.passwordLayout = (TextInputLayout) findViewById(R.id.simu_rb);
        // Enabled up front so that the setError messages from validateInput appear under the
        // fields.
        this.phoneLayout.setErrorEnabled(true);
        this.passwordLayout.setErrorEnabled(true);
        // MODE_MULTI_PROCESS makes reads reload the file when another process has changed it.
        this.prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        this.loginTypeGroup = (RadioGroup) findViewById(R.id.layout_help);
        this.loginTypeGroup.setOnCheckedChangeListener(new LoginTypeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mxxxx_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // This item opens RegisterActivity; the home button behaves like back.
            case R.id.menu_login:
                startActivity(new Intent(this, RegisterActivity.class));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the Umeng analytics session, paired with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
