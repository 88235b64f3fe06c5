/*
 * Colours the status bar once setTranslucent(true) has been called. On Lollipop and later it uses
 * the window's own status bar colour; on KitKat it lays a tagged view over the top of the decor
 * view. Calls made before enabling, or below KitKat, do nothing.
 */
package com.pelviren.finance.util2;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色。调用方已把窗口设为半透明状态栏（KITKAT 起），内容延伸到状态栏下面。
 */
public class StatusBarHelper {

	private static final String TINT_TAG = "status_bar_tint";

	private final Activity activity;
	/**
	 * Starts false, so nothing is tinted until setTranslucent(true) is called.
	 */
	private boolean enabled;

	public StatusBarHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * true 时 setStatusBarColor 才着色
	 */
	public void setTranslucent(boolean translucent) {
		this.enabled = translucent;
	}

	/**
	 * @param colorResId 颜色资源 id，如 R.color.top_notify
	 */
	public void setStatusBarColor(int colorResId) {
		if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		int color = activity.getResources().getColor(colorResId);
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 半透明标志下 setStatusBarColor 不生效：去掉它，用 LAYOUT_FULLSCREEN 让内容仍在状态栏下面
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decor = window.getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// The window paints the bar background with the colour below only while this flag is
			// set.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		} else {
			// KITKAT：在 DecorView 顶部放一块状态栏高的色块，再次调用时换颜色
			ViewGroup decor = (ViewGroup) window.getDecorView();
			// The tag lookup lets repeat calls reuse one view rather than stack new ones.
			View tint = decor.findViewWithTag(TINT_TAG);
			if (tint == null) {
				tint = new View(activity);
				tint.setTag(TINT_TAG);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(activity));
				params.gravity = Gravity.TOP;
				decor.addView(tint, params);
			}
			tint.setBackgroundColor(color);
		}
	}
}
