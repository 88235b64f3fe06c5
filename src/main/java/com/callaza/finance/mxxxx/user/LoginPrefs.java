/*
 * Reads and writes login state and app settings in one SharedPreferences file; most methods open
 * the file by PREF_FILE_NAME and touch a single key. Setters call commit, so the value is on disk
 * when they return, and getters supply a fixed default when the key is absent. setAvatar feeds
 * setUserNativeAvatar, which builds a local image path from PictureDirectory and the stored user
 * id, so getUserId must already hold the right id. getUserNativeAvatar and getUserNativeAvatarTemp
 * then read that path back, or fall back to a default name.
 */
package com.callaza.finance.mxxxx.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelviren.finance.util2.PictureDirectory;

public class LoginPrefs {
	/**
	 * Every accessor opens this same file, so all keys below share one store and must stay
	 * distinct; changing a key string leaves values saved under the old string unread.
	 */
	public static final String PREF_FILE_NAME = "tlogin_config";
	public static final String SP_LOGIN_USER_NAME = "username";
	public static final String SP_LOGIN_USER_PASSWORD = "password";
	public static final String SP_LOGIN_USER_ID = "user_id";
	public static final String SP_LOGIN_USER_AVATAR = "avatar";
	public static final String SP_LOGIN_USER_TOKEN = "token";

	/**
	 * Holds a local file path built by setUserNativeAvatar, not a server address.
	 */
	public static final String SP_LOGIN_USER_NATIVE_AVATAR = "user_native_avatar";

	public static final String FRANCENEWS_SOUNDS_OPT = "FreshNewsFASoundsOpen";
	public static final String FRANCENEWS_FA_OPT = "freshnewsfaopen";

	public static final String XG_DEVICE_TOKEN = "sp_xg_device_token";
	public static final String APP_WIDGET_REFRESH = "app_widget_refresh";
	public static final String APP_WIDGET_STR = "sp_app_widget_str";

	public static final String LIVE_NOTIFY_SOUNDS = "live_notifysounds";

	public static final String LIVE_NOTIFY_SOUNDS_NAME = "live_notifysoundsname";

	public static final String WEB_VIEW_TEXT_SIZE = "webviewtextsize";

	public static final String NOTIFY_SWITCH = "notifyswitch";

	public static final String SETTINGS_DARK_MODE = "settings_dark_mode";

	public static final String LIVE_SELF_FRESH = "live_selffresh"; //自动刷新

	public static final String LIVE_SLIENT_NIGHT = "live_slientnight"; //夜晚静默更新

	public static final String LIVE_STATUS_BAR_FRESH = "live_statebarfresh";//常驻状态栏刷新

	public static final String LIVE_STATUS_MID = "live_statemid"; //中等电讯
	public static final String LIVE_STATUS_LOW = "live_statelow"; //重要电讯
	public static final String LIVE_STATUS_HIGHT = "live_statehigh"; //加红电讯


	/**
	 * Treats the user as logged in only when both the stored name and the stored password are
	 * non-empty; an absent key reads as the empty default, so a fresh install returns false, and
	 * clearing either key is enough to read as logged out.
	 */
	public static boolean isLoggedIn(Context context) {
		// MODE_PRIVATE is zero, so adding MODE_MULTI_PROCESS gives the same flags as OR-ing them;
		// every accessor in this class passes this same combination.
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		String name = preferences.getString(SP_LOGIN_USER_NAME, "");
		String password = preferences.getString(SP_LOGIN_USER_PASSWORD, "");
		if (!"".equals(name) && !"".equals(password))
			return true;
		else
			return false;
	}

	public static String getLiveNotifySounds(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(LIVE_NOTIFY_SOUNDS, "");
	}

	public static void setLiveNotifySounds(Context context, String b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// commit writes synchronously and returns a success flag, which is discarded here, as it
		// is in every setter of this class.
		preferences.edit().putString(LIVE_NOTIFY_SOUNDS, b).commit();
	}

	public static String getLiveNotifySoundsName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(LIVE_NOTIFY_SOUNDS_NAME, "");
	}

	public static void setLiveNotifySoundsName(Context context, String b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(LIVE_NOTIFY_SOUNDS_NAME, b).commit();
	}

	/**
	 * Returns the string "0" rather than an empty string when no id is saved; the avatar path
	 * methods embed this value, so before login they build file names starting with 0_.
	 */
	public static String getUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(LoginPrefs.SP_LOGIN_USER_ID, "0");
	}

	public static String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(LoginPrefs.SP_LOGIN_USER_TOKEN, "");
	}

	public static int getWebViewTextSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Defaults to 2 when nothing has been saved; the int is stored and returned exactly as
		// given, with no range check.
		return preferences.getInt(WEB_VIEW_TEXT_SIZE, 2);
	}

	public static void setWebViewTextSize(Context context, int size) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(WEB_VIEW_TEXT_SIZE, size).commit();
	}

	/**
	 * 推送消息开关
	 *
	 * @param context
	 * @param b
	 */
	public static void setNotifySwitch(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(NOTIFY_SWITCH, b).commit();
	}

	public static boolean isNotifySwitch(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Reads false until a true value has been committed by setNotifySwitch.
		return preferences.getBoolean(NOTIFY_SWITCH, false);
	}

	public static void setSettingsDarkMode(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(SETTINGS_DARK_MODE, b).commit();
	}

	public static boolean isSettingsDarkMode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Dark mode also reads false until it is explicitly turned on.
		return preferences.getBoolean(SETTINGS_DARK_MODE, false);
	}

	public static void setLiveSelfFresh(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_SELF_FRESH, b).commit();
	}

	/**
	 * Ignores the context and all stored values, and returns true on every call.
	 */
	public static boolean isAlwaysTrue(Context context) {
		return true;
	}

	/**
	 * 电讯自动刷新
	 *
	 * @param context
	 * @return
	 */
	public static boolean isLiveSelfFresh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Defaults to true, unlike the notify and dark-mode flags, so auto refresh counts as on
		// until it is turned off.
		return preferences.getBoolean(LIVE_SELF_FRESH, true);
	}

	/**
	 * 静默手机推送
	 *
	 * @param context
	 * @param b
	 */
	public static void setLiveSlientNight(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_SLIENT_NIGHT, b).commit();
	}

	public static boolean isLiveSlientNight(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Also defaults to true when the key is absent.
		return preferences.getBoolean(LIVE_SLIENT_NIGHT, true);
	}


	public static void setAppWidgetRefresh(Context context, String str) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(APP_WIDGET_REFRESH, str).commit();
	}

	public static String getAppWidgetRefresh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Returns "refresh_non_auto" when nothing is stored, so that string is the initial value
		// seen before any refresh mode is saved.
		return preferences.getString(APP_WIDGET_REFRESH, "refresh_non_auto");
	}

	public static void setLiveStateBarFresh(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_STATUS_BAR_FRESH, b).commit();
	}

	public static void setLiveStateMid(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_STATUS_MID, b).commit();
	}

	public static boolean isLiveStateBarFresh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// The status bar refresh flag defaults to true.
		return preferences.getBoolean(LIVE_STATUS_BAR_FRESH, true);
	}

	/**
	 * The three live status levels default differently: high reads true, while mid and low read
	 * false.
	 */
	public static boolean isLiveStateLow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(LIVE_STATUS_LOW, false);
	}

	public static void setLiveStateHigh(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_STATUS_HIGHT, b).commit();
	}

	public static boolean isLiveStateHigh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(LIVE_STATUS_HIGHT, true);
	}

	public static void setLiveStateLow(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(LIVE_STATUS_LOW, b).commit();
	}

	public static boolean isLiveStateMid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(LIVE_STATUS_MID, false);
	}

	public static void setSpAppWidgetStr(Context context, String str) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(APP_WIDGET_STR, str).commit();
	}

	public static String getSpAppWidgetStr(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(APP_WIDGET_STR, "");
	}

	public static void setSpXgDeviceToken(Context context, String str) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(XG_DEVICE_TOKEN, str).commit();
	}

	public static String getSpXgDeviceToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		return preferences.getString(XG_DEVICE_TOKEN, "");
	}

	/**
	 * 设置FreshNewsFA声音开启
	 *
	 * @param context
	 * @param b
	 */
	public static void setFreshNewsFaSoundsOpen(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(FRANCENEWS_SOUNDS_OPT, b).commit();
	}

	/**
	 * 设置FreshNewsFA开启
	 *
	 * @param context
	 * @param b
	 */
	public static void setFreshNewsFaOpen(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(FRANCENEWS_FA_OPT, b).commit();
	}

	/**
	 * 获取FreshNewsFA声音开启或者关闭
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFreshNewsFaSoundsOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// The sound flag defaults to true, so sound counts as on until it is switched off.
		return preferences.getBoolean(FRANCENEWS_SOUNDS_OPT, true);
	}

	/**
	 * Builds <screenshot dir>/<user id>_userImage_<name>.png: every slash and every ".png" in path
	 * is removed before the suffix is added back, so "/1234.png" with user id 42 becomes
	 * .../42_userImage_1234.png. Only the path string is saved and no file is written; path must
	 * be non-null.
	 */
	public static void setUserNativeAvatar(Context context, String path) {
		String tempUrl = PictureDirectory.getScreenshotDir(context) + "/" + getUserId(context) + "_userImage_" + path.replace
				("/", "").replace(".png", "") + ".png";
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(SP_LOGIN_USER_NATIVE_AVATAR, tempUrl).commit();
	}

	/**
	 * 服务器头像地址0为默认图片
	 *
	 * @param context
	 * @param url
	 */
	public static void setAvatar(Context context, String url) {
		// url must be non-null, because equals is called on it before any null check; the value
		// "0" skips both the server address and the native path update.
		if (!url.equals("0")) {
			SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
					Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
			preferences.edit().putString(SP_LOGIN_USER_AVATAR, url).commit();
			if (url != null && url.startsWith("http://") && url.lastIndexOf("/1") >= 0) {
				// Keeps the text from the last "/1" onward, so an address ending in
				// "/img/1234.png" yields "/1234.png", which setUserNativeAvatar turns into a file
				// name.
				url = url.substring(url.lastIndexOf("/1"));
				setUserNativeAvatar(context, url);
			}
		}
	}

	/**
	 * 获取保存用户头像的地址
	 *
	 * @param context
	 * @return
	 */
	public static String getUserNativeAvatar(Context context) {
		// The fallback omits the underscore and name part that setUserNativeAvatar adds, so before
		// any avatar is set this returns .../<user id>_userImage.png, for example
		// .../0_userImage.png when no id is stored.
		String tempUrl = PictureDirectory.getScreenshotDir(context) + "/" + getUserId(context) + "_userImage.png";
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE +
				Context.MODE_MULTI_PROCESS);
		return preferences.getString(SP_LOGIN_USER_NATIVE_AVATAR, tempUrl);
	}

	/**
	 * 头像改动保存的暂时地址
	 *
	 * @param context
	 * @return
	 */
	public static String getUserNativeAvatarTemp(Context context) {
		// Appends to the full returned path, extension included, so .../42_userImage_1234.png
		// becomes .../42_userImage_1234.png_temp.png; the result follows any change to the stored
		// native path.
		String tempUrl = getUserNativeAvatar(context) + "_temp.png";
		return tempUrl;
	}

	public static String getAvatar(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		// Returns "0", the same marker that setAvatar refuses to store, when no avatar address is
		// saved.
		return preferences.getString(LoginPrefs.SP_LOGIN_USER_AVATAR, "0");
	}
}
