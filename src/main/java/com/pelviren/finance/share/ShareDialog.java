/*
 * Shows a bottom popup of share buttons. The constructor checks by package name which client apps
 * are installed and stores the title as both title and summary in one Bundle. The setters add the
 * url and image to that Bundle. Each button gets its own listener object holding this dialog.
 * WeChat, Moments and Weibo send a text/plain ACTION_SEND limited to that app's package, QQ and
 * Qzone post a TencentShareRunnable to the main thread, and "more" opens the system chooser. The
 * setters must be called before a button is pressed, since the intents read the Bundle then.
 */
package com.pelviren.finance.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fx678.shenyin7.finace.R;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.b_2;

/**
 * 分享弹窗：微信、朋友圈、QQ、QQ空间、微博、系统分享。打开时检查各客户端是否安装，
 * 未安装的按钮只提示"应用未安装"
 */
public class ShareDialog {
    /**
     * Any Context is accepted, but show casts it to Activity.
     */
    final Context activity;
    final int type;
    final Bundle bundle = new Bundle();
    PopupWindow popup;
    Tencent tencent;
    final b_2 tencentListener;
    boolean wechatInstalled;
    boolean momentsInstalled;
    boolean qqInstalled;
    boolean qzoneInstalled;
    boolean weiboInstalled;
    boolean systemAppInstalled;

    public ShareDialog(Context context, int type, String title) {
        this.activity = context;
        this.type = type;
        bundle.putString("title", title);
        bundle.putString("summary", title);
        tencentListener = new TencentShareListener(this);
        wechatInstalled = isInstalled("com.tencent.mm");
        // Moments goes through the WeChat app, so it reuses the same check.
        momentsInstalled = wechatInstalled;
        qqInstalled = isInstalled("com.tencent.mobileqq");
        qzoneInstalled = isInstalled("com.qzone");
        weiboInstalled = isInstalled("com.sina.weibo");
        // True when at least one installed activity handles a text/plain ACTION_SEND.
        systemAppInstalled = !context.getPackageManager()
                .queryIntentActivities(textIntent(), 0).isEmpty();
        // tencent stays null unless QQ or Qzone is installed; type, turned into a string, is
        // passed as the app id.
        if (qqInstalled || qzoneInstalled) {
            tencent = Tencent.createInstance(String.valueOf(type), context);
        }
    }

    public void setShareUrl(String url) {
        bundle.putString("targetUrl", url);
    }

    public void setImageUrl(String url) {
        bundle.putString("imageUrl", url);
    }

    public void setImagePath(String path) {
        bundle.putString("imageLocalUrl", path);
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
        view.findViewById(R.id.share_wechat).setOnClickListener(new WechatShareClickListener(this));
        view.findViewById(R.id.share_moments).setOnClickListener(new WechatMomentsShareClickListener(this));
        view.findViewById(R.id.share_qq).setOnClickListener(new QqShareClickListener(this));
        view.findViewById(R.id.share_qzone).setOnClickListener(new QzoneShareClickListener(this));
        view.findViewById(R.id.share_weibo).setOnClickListener(new WeiboShareClickListener(this));
        view.findViewById(R.id.share_more).setOnClickListener(new FallbackShareClickListener(this));
        view.findViewById(R.id.share_cancel).setOnClickListener(new DismissClickListener(this));
        // Focusable, so the popup receives key events such as back.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(((Activity) activity).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void shareToQq(Bundle params) {
        // Posting to the main looper runs the SDK call on the UI thread, whichever thread calls
        // this method.
        new Handler(Looper.getMainLooper()).post(new TencentShareRunnable(this, params));
    }

    void shareToQzone(Bundle params) {
        // The only difference from shareToQq: the caller's params get cflag 1 before the same
        // runnable is posted.
        params.putInt("cflag", 1);
        new Handler(Looper.getMainLooper()).post(new TencentShareRunnable(this, params));
    }

    void shareToWechat(Bundle params) {
        send(params, "com.tencent.mm");
    }

    void shareToWechatMoments(Bundle params) {
        // Sends the same intent as shareToWechat.
        send(params, "com.tencent.mm");
    }

    void shareToWeibo(Bundle params) {
        send(params, "com.sina.weibo");
    }

    void shareBySystem() {
        activity.startActivity(Intent.createChooser(textIntent(), bundle.getString("title")));
    }

    private void send(Bundle params, String packageName) {
        Intent intent = textIntent();
        // Limited to one package; if that app is missing, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(packageName);
        // EXTRA_TEXT is rebuilt from params, while the subject still comes from the dialog's own
        // bundle; for example, title A and url U give "A U".
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + " " + params.getString("targetUrl"));
        activity.startActivity(intent);
    }

    private Intent textIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("title") + " " + bundle.getString("targetUrl"));
        return intent;
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // turned into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
