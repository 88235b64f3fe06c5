/*
 * Exercises the login, registration and password-recovery screens under Robolectric against a stub
 * account server. The AccountStore handle is kept so that tests can read the SMS codes the server
 * issued and the users it holds. Analytics calls land in a static list on a shadow; that list is
 * cleared before each test and checked after a pause. Helpers type into EditTexts, read
 * TextInputLayout errors and open the tlogin_config preferences the screens write. Steps that need
 * the server wait with Await.until for a toast, a stored code or the activity finishing, while
 * local validation is asserted right after the click.
 */
package com.pelviren.finance.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.Await;
import com.pelviren.finance.ShadowMobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.AccountStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, recover the password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class LoginTest {
    private StubServer server;
    /**
     * Kept so tests can read issued codes and stored users straight from the server side.
     */
    private AccountStore store;
    /**
     * The same application context the activities use, so preferences they write are visible
     * through prefs().
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The list is static and outlives a test, so it is emptied before each one to keep
        // assertions on this test's calls only.
        ShadowMobclickAgent.calls.clear();
        server = new StubServer(new File("../stubs/data"));
        store = AccountStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, so an expected null checks that a field passed
     * validation.
     */
    private static String error(android.app.Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void loginStoresTheUserInTloginConfigAndCloses() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup();
        LoginActivity a = c.get();
        // On the login screen et_verify holds the phone and tl_phone the password, as the stored
        // username and password below confirm.
        type(a, R.id.et_verify, "13800138000");
        type(a, R.id.tl_phone, "abc123");
        a.findViewById(R.id.edit_submit).performClick();
        Await.until(a::isFinishing);

        SharedPreferences p = prefs();
        assertEquals("13800138000", p.getString("username", ""));
        assertEquals("abc123", p.getString("password", ""));
        assertEquals("1001", p.getString("user_id", ""));
        assertEquals("老金", p.getString("name", ""));
        assertEquals("1", p.getString("type", ""));
        // The token is issued by the server, so it is compared with the store's record rather than
        // a fixed value.
        assertEquals(store.user("13800138000").get("token").getAsString(), p.getString("token", ""));
        assertTrue(LoginPrefs.isLoggedIn(app));

        // onResume was recorded during setup(); pausing adds the onPause entry.
        c.pause();
        assertTrue(ShadowMobclickAgent.calls.contains("onResume LoginActivity"));
        assertTrue(ShadowMobclickAgent.calls.contains("onPause LoginActivity"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_verify, "13800138000");
        type(a, R.id.tl_phone, "wrong99");
        a.findViewById(R.id.edit_submit).performClick();
        // The message comes back from the server, so the test waits for the toast and then checks
        // that nothing was stored and the screen stayed open.
        Await.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(LoginPrefs.isLoggedIn(app));
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeSending() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case holds the phone, the password, the expected error on real_rb (phone) and the
        // expected error on simu_rb (password); null means no error. For example, ten digits give
        // the length error, while eleven digits starting with 12 pass the length check but fail
        // the mobile-number check.
        String[][] cases = {
                {"", "abc123", "手机号不能为空！", null},
                {"1380013800", "abc123", "位数错误", null},
                {"12345678901", "abc123", "非手机号", null},
                {"13800138000", "", null, "密码不能为空！"},
                {"13800138000", "abc12", null, "最低6位密码"}};
        for (String[] k : cases) {
            ((TextInputLayout) a.findViewById(R.id.real_rb)).setError(null);
            ((TextInputLayout) a.findViewById(R.id.simu_rb)).setError(null);
            type(a, R.id.et_verify, k[0]);
            type(a, R.id.tl_phone, k[1]);
            a.findViewById(R.id.edit_submit).performClick();
            assertEquals(k[2], error(a, R.id.real_rb));
            assertEquals(k[3], error(a, R.id.simu_rb));
        }
        // No toast at all means none of the invalid cases got as far as a server reply.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(a.isFinishing());
    }

    /** Login's menu opens the register screen. */
    private RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The captured intent is reused to build RegisterActivity, so whatever the login screen
        // put in it reaches the register screen.
        shadowOf(login).clickMenuItem(R.id.menu_login);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    @Test
    public void registerWithTheSmsCodeStoresTheUser() throws Exception {
        RegisterActivity a = openRegister();
        // On the register screen et_newpswd is the phone, et_verify the password, edit_name the
        // SMS code and tl_verify the send-code button.
        type(a, R.id.et_newpswd, "13900139000");
        type(a, R.id.et_verify, "pass88");
        a.findViewById(R.id.tl_verify).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // The send toast has appeared, so the store already holds the code issued for this phone.
        type(a, R.id.edit_name, store.codeFor("13900139000"));
        a.findViewById(R.id.edit_submit).performClick();
        Await.until(a::isFinishing);
        assertEquals("注册成功，请用注册的手机号和密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals("pass88", store.user("13900139000").get("password").getAsString());
    }

    @Test
    public void registerRefusesAWrongCodeAndChecksItsLength() throws Exception {
        RegisterActivity a = openRegister();
        type(a, R.id.et_newpswd, "13900139000");
        type(a, R.id.et_verify, "pass88");
        a.findViewById(R.id.edit_submit).performClick();
        // An empty code and a three-digit code are both refused locally on tl_username before any
        // request is sent; four digits are required.
        assertEquals("验证码不能为空！", error(a, R.id.tl_username));
        type(a, R.id.edit_name, "123");
        a.findViewById(R.id.edit_submit).performClick();
        assertEquals("4位验证码", error(a, R.id.tl_username));

        a.findViewById(R.id.tl_verify).performClick();
        // The server refuses a code that does not match the issued one, so no user record is
        // created.
        Await.until(() -> store.codeFor("13900139000") != null);
        type(a, R.id.edit_name, "0000");
        a.findViewById(R.id.edit_submit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(store.user("13900139000"));
    }

    @Test
    public void aSentCodeLocksResendingFor90Seconds() throws Exception {
        RegisterActivity a = openRegister();
        type(a, R.id.et_newpswd, "13900139000");
        type(a, R.id.et_verify, "pass88");
        a.findViewById(R.id.tl_verify).performClick();
        Button button = (Button) a.findViewById(R.id.tl_verify);
        // Once sent, the button shows a countdown label and stops taking clicks.
        Await.until(() -> button.getText().toString().endsWith("秒后可重新获取"));
        assertFalse(button.isClickable());

        // a new screen within the 90 s picks the lock up again
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button againButton = (Button) again.findViewById(R.id.tl_verify);
        Await.until(() -> againButton.getText().toString().endsWith("秒后可重新获取"));

        // once the 90 s are over, it does not
        prefs().edit().putLong("timeback_start", System.currentTimeMillis() / 1000 - 91).commit();
        RegisterActivity later = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The sleep plus idle lets any posted countdown update run before the label is checked
        // against the default text.
        Thread.sleep(50);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("获取验证码", ((Button) later.findViewById(R.id.tl_verify)).getText().toString());
    }

    @Test
    public void recoveryShowsTheStoredPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The keepname_cb view starts ResetPasswordActivity, and the captured intent is used to
        // build it.
        login.findViewById(R.id.keepname_cb).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(a, R.id.et_newpswd, "13800138000");
        a.findViewById(R.id.tl_verify).performClick();
        Await.until(() -> store.codeFor("13800138000") != null);

        // A wrong code is refused first; the issued code then makes the screen put the stored
        // password into et_verify.
        type(a, R.id.edit_name, "9999");
        a.findViewById(R.id.edit_submit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.edit_name, store.codeFor("13800138000"));
        a.findViewById(R.id.edit_submit).performClick();
        Await.until(() -> "密码找回成功，已显示".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", ((EditText) a.findViewById(R.id.et_verify)).getText().toString());
    }
}
