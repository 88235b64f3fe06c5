package com.callaza.finance.account.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;

/**
 * 设置：推送开关、夜间模式、电讯（自动刷新、夜间静默、常驻状态栏、级别、声音）、小部件刷新、正文字号。
 * Each control shows and writes one LoginPrefs setting.
 */
public class MXXXXSettingA extends StatusBarActivity implements CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private static final int[] TEXT_SIZES = {R.id.textsize_smallest, R.id.textsize_smaller, R.id.textsize_normal,
			R.id.textsize_larger, R.id.textsize_largest};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_setting);

		bind(R.id.setting_push, LoginPrefs.isNotifySwitch(this));
		bind(R.id.setting_dark_mode, LoginPrefs.isSettingsDarkMode(this));
		bind(R.id.setting_live_fresh, LoginPrefs.isLiveSelfFresh(this));
		bind(R.id.setting_live_silent, LoginPrefs.isLiveSlientNight(this));
		bind(R.id.setting_live_statebar, LoginPrefs.isLiveStateBarFresh(this));
		bind(R.id.setting_live_high, LoginPrefs.isLiveStateHigh(this));
		bind(R.id.setting_live_mid, LoginPrefs.isLiveStateMid(this));
		bind(R.id.setting_live_low, LoginPrefs.isLiveStateLow(this));
		bind(R.id.setting_live_sounds, LoginPrefs.isFreshNewsFaSoundsOpen(this));

		// 小部件刷新：不自动刷新，或间隔秒数（写在各选项的 tag 里）
		RadioGroup widgetGroup = (RadioGroup) findViewById(R.id.setting_widget_rg);
		for (int i = 0; i < widgetGroup.getChildCount(); i++) {
			if (LoginPrefs.getAppWidgetRefresh(this).equals(widgetGroup.getChildAt(i).getTag())) {
				widgetGroup.check(widgetGroup.getChildAt(i).getId());
			}
		}
		widgetGroup.setOnCheckedChangeListener(this);

		RadioGroup textSizeGroup = (RadioGroup) findViewById(R.id.setting_textsize_rg);
		textSizeGroup.check(TEXT_SIZES[LoginPrefs.getWebViewTextSize(this)]);
		textSizeGroup.setOnCheckedChangeListener(this);
	}

	private void bind(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.setting_push:
			LoginPrefs.setNotifySwitch(this, checked);
			break;
		case R.id.setting_dark_mode:
			LoginPrefs.setSettingsDarkMode(this, checked);
			break;
		case R.id.setting_live_fresh:
			LoginPrefs.setLiveSelfFresh(this, checked);
			break;
		case R.id.setting_live_silent:
			LoginPrefs.setLiveSlientNight(this, checked);
			break;
		case R.id.setting_live_statebar:
			LoginPrefs.setLiveStateBarFresh(this, checked);
			break;
		case R.id.setting_live_high:
			LoginPrefs.setLiveStateHigh(this, checked);
			break;
		case R.id.setting_live_mid:
			LoginPrefs.setLiveStateMid(this, checked);
			break;
		case R.id.setting_live_low:
			LoginPrefs.setLiveStateLow(this, checked);
			break;
		case R.id.setting_live_sounds:
			LoginPrefs.setFreshNewsFaSoundsOpen(this, checked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.setting_widget_rg) {
			LoginPrefs.setAppWidgetRefresh(this, (String) findViewById(checkedId).getTag());
		} else {
			for (int i = 0; i < TEXT_SIZES.length; i++) {
				if (TEXT_SIZES[i] == checkedId) {
					LoginPrefs.setWebViewTextSize(this, i);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
