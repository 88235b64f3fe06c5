/*
 * Robolectric tests check the ShareDialog popup, where what a share button does depends on whether
 * its client package is installed in the shadow package manager. open() builds the dialog with a
 * fixed title, share URL and image path and shows it; install() registers a package by name.
 * Tencent.lastShared holds the bundle handed to QQ, and the activity shadow records the intent
 * sent to WeChat.
 */
package com.pelviren.finance.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.fx678.shenyin7.finace.R;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through the dialog; clients that are not installed only toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private ShareDialog open(Activity activity) {
        // The title "非农数据日历" reappears in the text that is shared to WeChat.
        ShareDialog dialog = new ShareDialog(activity, 10003, "非农数据日历");
        dialog.setShareUrl("http://share.example/s/1");
        dialog.setImagePath("/sdcard/appdata/shot.png");
        dialog.show();
        return dialog;
    }

    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only a package name is set, which is enough for the dialog to find the client as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void clientsThatAreNotInstalledOnlyToastAndKeepThePopupOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = open(activity);
        // The field is static, so it is reset to keep a value from an earlier test out of the null
        // check below.
        Tencent.lastShared = null;
        dialog.popup.getContentView().findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        // With QQ missing, a tap only shows the toast; the popup stays open and nothing is shared.
        assertTrue(dialog.popup.isShowing());
        assertNull(Tencent.lastShared);
        dialog.popup.getContentView().findViewById(R.id.share_weibo).performClick();
        // Weibo is not installed either, so its tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.popup.getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.popup.isShowing());
    }

    @Test
    public void installedClientsGetTheSharedLinkAndThePopupCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installs QQ and WeChat under their package names.
        install(activity, "com.tencent.mobileqq");
        install(activity, "com.tencent.mm");
        ShareDialog dialog = open(activity);
        dialog.popup.getContentView().findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.popup.isShowing());
        assertEquals("http://share.example/s/1", Tencent.lastShared.getString("targetUrl"));
        // The QQ bundle carries the share URL as targetUrl and the image path as imageLocalUrl.
        assertEquals("/sdcard/appdata/shot.png", Tencent.lastShared.getString("imageLocalUrl"));

        // A new dialog is opened because the QQ share closed the first popup.
        ShareDialog again = open(activity);
        View wechat = again.popup.getContentView().findViewById(R.id.share_wechat);
        wechat.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The intent is aimed at the WeChat package, and its text is the title, a space and the
        // URL.
        assertEquals("非农数据日历 http://share.example/s/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
