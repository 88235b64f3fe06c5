/*
 * Robolectric tests of the account screens against a local stub server. Before each test the
 * server starts with an AccountStore and the test user logs in through LoginActivity, so every
 * test begins logged in. Tests drive views by id, then check where a change lands: the
 * tlogin_config preferences, the stub's stored user record, toasts, and the analytics calls
 * recorded by ShadowMobclickAgent. Background work is awaited with Await.until.
 */
package com.callaza.finance.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callaza.finance.m1011.ui.AboutA;
import com.callaza.finance.m1011.ui.FunctionIntroFA;
import com.callaza.finance.m1011.ui.HelpA;
import com.callaza.finance.m1011.ui.SuggestA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.news.ui.ShouCangA;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.Await;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stubserver.AccountStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page, avatar, nickname, password, log out, settings, feedback, about and contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AccountTest {
    /**
     * The account the stub data knows; each server-side check looks this user up in the store.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;
    private AccountStore store;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServerAndLogIn() throws Exception {
        // The shadow keeps its calls in a static list, so clearing it stops one test's analytics
        // from leaking into the next.
        ShadowMobclickAgent.calls.clear();
        // The path is relative, so the tests must run from a directory that sits beside stubs.
        server = new StubServer(new File("../stubs/data"));
        // The store is installed before start, so its routes exist when the first request arrives.
        store = AccountStore.install(server);
        server.start();
        // The view with id et_verify gets the phone number and the one with id tl_phone gets the
        // password abc123. The password test later relies on abc123 as the old password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_verify)).setText(PHONE);
        ((EditText) login.findViewById(R.id.tl_phone)).setText("abc123");
        login.findViewById(R.id.edit_submit).performClick();
        // Waiting until the login screen finishes lets each test body assume a completed login.
        Await.until(login::isFinishing);
    }

    @After
    public void stopServer() {
        // Stopping after each test means every test gets a fresh server.
        server.stop();
    }

    private SharedPreferences prefs() {
        // The login state that the account screens under test read and write.
        return app.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    /** The account page opens the change screens with plain intents. */
    private <T extends Activity> T openFromUserPage(int id, Class<T> screen) {
        // Built and set up fresh on each call, so its views reflect the current preferences.
        MXXXXUserA user = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        user.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them; the intent is read
        // from that record.
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The target is built with the recorded intent, so any extras the user page added reach
        // it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        // null means the field shows no error.
        return e == null ? null : e.toString();
    }

    @Test
    public void nicknameChangeIsStoredHereAndOnTheServer() throws Exception {
        MXXXXChangeName a = openFromUserPage(R.id.change_name, MXXXXChangeName.class);
        // Submitting an empty name must show the error and keep the screen open.
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals("不能为空", error(a, R.id.tl_newname));

        ((EditText) a.findViewById(R.id.et_newname)).setText("金多多");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        // The screen finishes once the change is saved, so waiting on it puts the checks below
        // after the save.
        Await.until(a::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("金多多", prefs().getString("name", ""));
        // The server side is checked through the store's record for this phone number.
        assertEquals("金多多", store.user(PHONE).get("name").getAsString());
    }

    @Test
    public void passwordChangeChecksTheOldPasswordFirst() throws Exception {
        MXXXXChangePswd a = openFromUserPage(R.id.change_pwd, MXXXXChangePswd.class);
        EditText old = (EditText) a.findViewById(R.id.et_oldpswd);
        EditText fresh = (EditText) a.findViewById(R.id.et_newpswd);
        // Validation order is checked step by step: an empty old password, then a wrong one, then
        // an empty new one, each blocking submission.
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals("不能为空", error(a, R.id.tl_oldpswd));
        old.setText("abc124");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        // abc124 differs from the abc123 used at login, so the old password is compared with the
        // logged-in one.
        assertEquals("与原密码不符", error(a, R.id.tl_oldpswd));
        old.setText("abc123");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        assertEquals("不能为空", error(a, R.id.tl_newpswd));

        fresh.setText("xyz789");
        shadowOf(a).clickMenuItem(R.id.menu_ok);
        Await.until(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Both the local copy and the server record must hold the new password.
        assertEquals("xyz789", prefs().getString("password", ""));
        assertEquals("xyz789", store.user(PHONE).get("password").getAsString());
    }

    @Test
    public void logoutClearsTheLoginAndEndsTheServerSession() throws Exception {
        ActivityController<MXXXXUserA> c = Robolectric.buildActivity(MXXXXUserA.class).setup();
        MXXXXUserA a = c.get();
        // 老金 is this user's name in the stub data, shown once logged in.
        assertEquals("老金", ((TextView) a.findViewById(R.id.name)).getText().toString());
        a.findViewById(R.id.btn_logout).performClick();
        // Logging out finishes the page at once, without waiting for the server.
        assertTrue(a.isFinishing());
        // The default "x" tells a cleared value ("") apart from a missing key.
        assertEquals("", prefs().getString("username", "x"));
        assertEquals("", prefs().getString("password", "x"));
        assertFalse(LoginPrefs.isLoggedIn(app));
        // The server session ends in the background, so the token's removal is polled.
        Await.until(() -> !store.user(PHONE).has("token"));

        // Pausing triggers the analytics onPause call; setup already recorded onResume.
        c.pause();
        assertTrue(ShadowMobclickAgent.calls.contains("onResume MXXXXUserA"));
        assertTrue(ShadowMobclickAgent.calls.contains("onPause MXXXXUserA"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploadedRegisteredAndSavedLocally() throws Exception {
        // The avatar flow needs mounted external storage for its temp and saved files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        a.findViewById(R.id.avatar).performClick();
        // The test reads avatarPopup directly, so the field must stay visible to this package.
        assertTrue(a.avatarPopup.isShowing());
        a.avatarPopup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        assertFalse(a.avatarPopup.isShowing());

        // The pick is started for a result; the test plays the picker by returning a content URI.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // a real image: native graphics decode it as a device does
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8x8 PNG, which is later written as the crop's output.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Returning the pick result must start the crop on the picked image.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // the crop writes to the temp avatar file, leaving the picked photo as it was
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(LoginPrefs.getUserNativeAvatarTemp(app)), output);
        // The test plays the crop step by writing the image into the file the crop intent named.
        Files.write(output.toPath(), png.toByteArray());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Upload and registration run in the background; the success toast marks their end.
        Await.until(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String url = LoginPrefs.getAvatar(app);
        // The URL comes from the stub server's upload handler.
        assertTrue(url.startsWith("http://htmdata.example/upload/1"));
        assertEquals(url, store.user(PHONE).get("avatar").getAsString());
        // The cropped image is also saved locally at the native avatar path.
        assertTrue(new File(LoginPrefs.getUserNativeAvatar(app)).length() > 0);
    }

    @Test
    public void settingsWriteTheirLoginPrefs() {
        MXXXXSettingA a = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        CheckBox push = (CheckBox) a.findViewById(R.id.setting_push);
        // Push notifications start unchecked, so one click turns them on.
        assertFalse(push.isChecked());
        push.performClick();
        ((CheckBox) a.findViewById(R.id.setting_live_silent)).performClick();
        ((RadioButton) a.findViewById(R.id.textsize_largest)).performClick();
        ((RadioButton) a.findViewById(R.id.widget_refresh_60)).performClick();
        assertTrue(LoginPrefs.isNotifySwitch(app));
        assertFalse(LoginPrefs.isLiveSlientNight(app));
        // textsize_largest is stored as size 4.
        assertEquals(4, LoginPrefs.getWebViewTextSize(app));
        // The refresh interval is stored as the string "60", not as a number.
        assertEquals("60", LoginPrefs.getAppWidgetRefresh(app));

        // A second screen built from the same preferences must show the saved choices, which
        // proves they were written and read back.
        MXXXXSettingA again = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.setting_push)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.textsize_largest)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.widget_refresh_60)).isChecked());
    }

    /** The feedback call's path is hidden in the code, so sending fails and the screen says so. */
    @Test
    public void feedbackReportsThatItCouldNotBeSent() throws Exception {
        SuggestA a = Robolectric.buildActivity(SuggestA.class).setup().get();
        ((EditText) a.findViewById(R.id.suggest_content)).setText("希望增加白银行情");
        a.findViewById(R.id.suggest_submit).performClick();
        Await.until(() -> "反馈提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open, so the text can be sent again.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndHelpTheContact() {
        AboutA about = Robolectric.buildActivity(AboutA.class).setup().get();
        // The label joins the app name and the version name with a space.
        assertEquals("财经 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // HelpA is only set up; its analytics onResume call is the check.
        Robolectric.buildActivity(HelpA.class).setup();
        assertTrue(ShadowMobclickAgent.calls.contains("onResume HelpA"));
    }

    @Test
    public void mePageShowsTheLoginAndOpensItsEntries() {
        ActivityController<MXXXXListA> controller = Robolectric.buildActivity(MXXXXListA.class).setup();
        MXXXXListA me = controller.get();
        // While logged in, the title shows the stored nickname.
        assertEquals(prefs().getString("name", ""), ((TextView) me.findViewById(R.id.title)).getText().toString());
        me.findViewById(R.id.btn_ab_right).performClick();
        assertEquals(MXXXXUserA.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.about_share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent share = shadowOf(me).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("财经 market://details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        me.findViewById(R.id.about_giveMeStar).performClick();
        // Rating opens this package's store page by URI.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(me).getNextStartedActivity().getDataString());
        me.findViewById(R.id.about_new).performClick();
        assertEquals(FunctionIntroFA.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.layout_shoucang).performClick();
        assertEquals(ShouCangA.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // Opening favourites also logs the M_COLLECT event.
        assertTrue(ShadowMobclickAgent.calls.contains("M_COLLECT"));

        // An empty stored password counts as logged out, and the page rereads the login on resume.
        prefs().edit().putString("password", "").commit();
        controller.pause().resume();
        assertEquals("未登录", ((TextView) me.findViewById(R.id.title)).getText().toString());
        me.findViewById(R.id.btn_ab_right).performClick();
        // Once logged out, the same button leads to login instead of the user page.
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }
}
