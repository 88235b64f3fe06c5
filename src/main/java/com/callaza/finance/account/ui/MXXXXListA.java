/*
 * Serves as the account tab's menu screen. onClick routes each row to sharing, the store listing,
 * the intro, settings, favorites, feedback, contact or about screens, and routes the header button
 * to either the user page or the login screen. Login state comes from the shared "tlogin_config"
 * preferences and counts only when both "username" and "password" are non-empty. onResume
 * refreshes the header every time the screen returns, so name and avatar changes made elsewhere
 * appear. The back key selects the home tab instead of closing the activity.
 */
package com.callaza.finance.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.login.LoginActivity;
import com.pelviren.finance.util2.NavUtils;
import com.callaza.finance.update.ImageLoader;
import com.callaza.finance.a0000.widget.CircleImageView;
import com.callaza.finance.news.ui.ShouCangA;
import com.callaza.finance.m1011.ui.AboutA;
import com.callaza.finance.m1011.ui.FunctionIntroFA;
import com.callaza.finance.m1011.ui.HelpA;
import com.callaza.finance.m1011.ui.SuggestA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

public class MXXXXListA extends StatusBarActivity {

	// 账户登录提示
	private TextView titleView;
	// 用户偏好设置，用于判断登录与否
	private SharedPreferences preferences;
	// 头像
	private CircleImageView avatarView;

	/**
	 * 判断用户是否已登陆
	 *
	 * @return 已登录:true, 未登陆:false
	 */
	private boolean isLoggedIn() {
		String username = preferences.getString("username", "");
		String password = preferences.getString("password", "");
		// Both values must be present; a stored username without a password counts as logged out.
		if (!"".equals(username) && !"".equals(password)) {
			return true;
		}
		return false;
	}

	/**
	 *
	 *<p>返回键切换到首页</p>
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the back key never finishes this activity.
		HomeActivity.selectHomeTab();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 邀请好友分享
		case R.id.about_share:
			NavUtils.shareApp(getContext());
			break;
		// 用户个人中心或登录
		case R.id.btn_ab_right:
			if (isLoggedIn()) {
				startActivity(new Intent(this, MXXXXUserA.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// 给应用打星
		case R.id.about_giveMeStar:
			// The market: scheme opens the store listing for this app's own package name.
			NavUtils.openUrlInBrowser(getContext(), "market://details?id=" + getPackageName());
			break;
		// 功能介绍
		case R.id.about_new:
			NavUtils.startActivity(getContext(), FunctionIntroFA.class);
			break;
		// 声明条款
		case R.id.about_shengming:
			NavUtils.openWebPageWithEvent(getContext(), "ABOUT_STATEMENT", "\u58f0\u660e\u6761\u6b3e",
					"http://htmdata.newsportal.example/static/disclaimer/financeapp.html");
			break;
		// 设置
		case R.id.layout_setting:
			NavUtils.startActivity(getContext(), MXXXXSettingA.class);
			break;
		// 收藏
		case R.id.layout_shoucang:
			NavUtils.startActivityWithEvent(getContext(), "COLLECT", ShouCangA.class);
			break;
		// 意见反馈
		case R.id.layout_feedback:
			NavUtils.startActivityWithEvent(getContext(), "FEEDBACK", SuggestA.class);
			break;
		// 联系我们
		case R.id.layout_help:
			NavUtils.startActivityWithEvent(getContext(), "CONTACT", HelpA.class);
			break;
		// 关于我们
		case R.id.layout_about:
			NavUtils.startActivityWithEvent(getContext(), "ABOUT", AboutA.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView; requesting a window feature after content is set
		// throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mxxxx_lista);

		// 用户登陆账户显示
		titleView = (TextView) findViewById(R.id.title);
		// 用户头像显示
		avatarView = (CircleImageView) findViewById(R.id.m1011_userlogin_img);
		// 用户信息偏好设置
		preferences = getSharedPreferences("tlogin_config",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	//友盟统计SDK使用
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		if (isLoggedIn()) {
			// The title shows the "name" value that the name-change screen updates on success.
			titleView.setText(preferences.getString("name", ""));

			// When LoginPrefs reports "0", no local image is loaded and the view keeps its current
			// drawable.
			if (!"0".equals(LoginPrefs.getAvatar(getContext()))) {
				MainApplication.log.info("native image -> " + LoginPrefs.getUserNativeAvatar(getContext()));
				Bitmap bitmap = ImageLoader.getNativeBitmapImage(getContext(), LoginPrefs.getUserNativeAvatar(getContext()));
				// A null bitmap leaves the previous image in place.
				if (null != bitmap) {
					avatarView.setImageBitmap(bitmap);
				}
			} 
			
		} else {
			titleView.setText("\u672a\u767b\u5f55");
			// On logout both the title and the default avatar are reset the next time the screen
			// resumes.
			avatarView.setImageResource(R.drawable.m1011_user_default_img);
		}

	}

}
