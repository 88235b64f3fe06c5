/*
 * Handles the trading login screen. onCreate restores the saved mode, account, password and check
 * states from shared preferences, and may log in at once. The login, register and find-password
 * buttons start background tasks that are given this activity. handleLoginResult reads a login
 * reply and, on success, saves the choices and opens TMainA; handleAccountResult reads a register
 * or find reply and fills the form.
 */
package com.callaza.finance.trading.tactivitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.ProgressDialogHelper;

/**
 * 交易登录：实盘或模拟账号，记住密码，自动登录；模拟账号可凭用户中心的登录申请或找回。
 * A good login opens TMainA with username, token and marketcode.
 */
public class TLoginA extends StatusBarActivity {
    /** 实盘和模拟盘的市场代码 */
    static final String MARKET_REAL = "TJPME";
    static final String MARKET_SIMULATED = "TJPME_SIM";

    /**
     * Set by login() or by the register and find buttons, and passed on to TMainA.
     */
    String marketCode;
    /**
     * Trimmed copies of the inputs, taken when login() runs; handleLoginResult saves them.
     */
    String username;
    String password;
    boolean realMode;
    boolean rememberPassword;
    boolean autoLogin;
    CheckBox rememberCheckBox;
    ProgressDialogHelper dialogHelper;
    private EditText usernameInput;
    private EditText passwordInput;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_login);
        dialogHelper = new ProgressDialogHelper();
        usernameInput = (EditText) findViewById(R.id.t_username);
        passwordInput = (EditText) findViewById(R.id.t_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.t_remember_cb);
        CheckBox autoCheckBox = (CheckBox) findViewById(R.id.t_auto_cb);
        RadioGroup modeGroup = (RadioGroup) findViewById(R.id.t_mode_rg);
        modeGroup.setOnCheckedChangeListener(new LoginModeListener(this));
        rememberCheckBox.setOnCheckedChangeListener(new LoginRememberListener(this));
        // Listeners are attached before the saved values are applied, so each restored value that
        // changes a control's state reaches them too.
        autoCheckBox.setOnCheckedChangeListener(new LoginAutoCheckListener(this));

        // 上次记住的账号（用户中心退出登录时清空）
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        modeGroup.check(prefs.getBoolean("trading_real", false) ? R.id.real_rb : R.id.simu_rb);
        usernameInput.setText(prefs.getString("trading_username", ""));
        passwordInput.setText(prefs.getString("trading_password", ""));
        rememberCheckBox.setChecked(prefs.getBoolean("trading_remember", false));
        autoCheckBox.setChecked(prefs.getBoolean("trading_auto", false));
        // A password is saved only when remember was on, so auto-login needs an earlier successful
        // login saved with remember checked.
        if (autoLogin && !"".equals(passwordInput.getText().toString())) {
            login();
        }
    }

    private void login() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // Example: realMode true sends TJPME, false sends TJPME_SIM.
        marketCode = realMode ? MARKET_REAL : MARKET_SIMULATED;
        new LoginTask(this).execute();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t_login_btn:
                login();
                break;
            case R.id.t_register_btn:
                // Register and find-password always target the simulated market, whatever mode is
                // chosen.
                marketCode = MARKET_SIMULATED;
                new RegisterTask(this).execute();
                break;
            case R.id.t_findpswd_btn:
                marketCode = MARKET_SIMULATED;
                new FindPasswordTask(this).execute();
                break;
            default:
                break;
        }
    }

    /**
     * "0|token" saves the choices and opens the trading tabs; "code|message" shows the message;
     * "Exception" means the server could not be reached.
     */
    static void handleLoginResult(TLoginA login, String result) {
        // Example: "0|abc" saves the choices and opens TMainA with token abc; "Exception" splits
        // into one part, so the network message shows.
        String[] parts = result.split("\\|");
        if ("0".equals(parts[0])) {
            // The password is stored only when remember is on, otherwise an empty string; commit
            // writes before the screen is left.
            login.prefs.edit().putString("trading_username", login.username)
                    .putString("trading_password", login.rememberPassword ? login.password : "")
                    .putBoolean("trading_remember", login.rememberPassword)
                    .putBoolean("trading_auto", login.autoLogin)
                    .putBoolean("trading_real", login.realMode).commit();
            Intent intent = new Intent(login, TMainA.class);
            intent.putExtra("username", login.username);
            intent.putExtra("token", parts[1]);
            intent.putExtra("marketcode", login.marketCode);
            login.startActivity(intent);
            // Closed so the login screen leaves the back stack.
            login.finish();
        } else {
            login.showToast(parts.length > 1 ? parts[1] : "网络异常，请稍后重试");
        }
    }

    /** 模拟账号申请或找回："0|username|password" fills the form; otherwise the message shows. */
    void handleAccountResult(String result) {
        // Example: "0|u1|p1" puts u1 and p1 into the inputs; a reply without a bar shows the
        // network message.
        String[] parts = result.split("\\|");
        if ("0".equals(parts[0])) {
            usernameInput.setText(parts[1]);
            passwordInput.setText(parts[2]);
            showToast("模拟账号：" + parts[1]);
        } else {
            showToast(parts.length > 1 ? parts[1] : "网络异常，请稍后重试");
        }
    }
}
