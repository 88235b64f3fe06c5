/*
 * Builds request parameters and display times. getTime gives server-adjusted epoch seconds, sign
 * hashes with MD5, and the format methods turn epoch-second strings into text. The one-line
 * methods are aliases that return exactly what getTime, HashUtil.hash or formatTime return.
 */
package com.pelviren.finance.util2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求参数 time / key 和时间显示
 */
public class StringUtils {

	/**
	 * 服务器时间（秒）：本地时间加上 TimeSyncTask 存在 htsetting 里的差值 unixtimedif，
	 * 作为请求参数 time 发送。
	 */
	public static String getTime(Context context) {
		int dif = context.getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS)
				.getInt("unixtimedif", 0);
		// Example: a clock of 1,000,000,500 ms with a stored difference of 120 gives "1000120".
		// With no stored value the difference is 0.
		return String.valueOf(System.currentTimeMillis() / 1000 + dif);
	}

	// 以下几个名字的调用处都把结果当作参数 time 发送（和 key 一起签名），值同 getTime

	public static String getTimestamp(Context context) {
		return getTime(context);
	}

	public static String getDeviceId(Context context) {
		return getTime(context);
	}

	public static String getUuid(Context context) {
		return getTime(context);
	}

	public static String getRandom(Context context) {
		return getTime(context);
	}

	public static String getClientInfo(Context context) {
		return getTime(context);
	}

	public static String getUpdateTime(Context context) {
		return getTime(context);
	}

	/**
	 * 参数 key：MD5（32 位小写十六进制）
	 */
	public static String sign(String str) {
		return HashUtil.hash(str);
	}

	public static String createKey(String str) {
		return HashUtil.hash(str);
	}

	public static String md5(String str) {
		return HashUtil.hash(str);
	}

	/**
	 * time 为秒数，按 pattern 格式化
	 */
	public static String formatDate(String time, String pattern) {
		// Multiplies by 1000 because Date takes milliseconds. Non-numeric input throws
		// NumberFormatException to the caller. The output uses the device time zone.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000));
	}

	/**
	 * 秒数 -> yyyy-MM-dd HH:mm:ss
	 */
	public static String formatTime(String time) {
		return formatDate(time, "yyyy-MM-dd HH:mm:ss");
	}

	// 行情 list.php / custom.php 的 key 里用的时间，同 formatTime(time)

	public static String encode(String time) {
		return formatTime(time);
	}

	public static String encodeTimestamp(String time) {
		return formatTime(time);
	}

	/**
	 * 新闻时间，相对于服务器返回的 timestamp（now）：不到 1 分钟"刚刚"，不到 1 小时"N分钟前"，
	 * 不到 1 天"N小时前"，否则 MM-dd HH:mm。now 不是秒数（如为空）时用本机时间；time 不是秒数时原样返回。
	 */
	public static String formatTime(String now, String time) {
		long publish;
		try {
			publish = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return time;
		}
		long current;
		try {
			current = Long.parseLong(now);
		} catch (NumberFormatException e) {
			current = System.currentTimeMillis() / 1000;
		}
		// A publish time in the future gives a negative diff, which shows 刚刚. A diff of 150 gives
		// "2分钟前", and 7200 gives "2小时前".
		long diff = current - publish;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		}
		return formatDate(time, "MM-dd HH:mm");
	}

	public static String formatNewsTime(String now, String time) {
		return formatTime(now, time);
	}

	/**
	 * 取末 9 位，保证能转成 int（通知 id）
	 */
	public static String shorten(String str) {
		// The input must be at least 9 characters long; shorter input throws
		// StringIndexOutOfBoundsException.
		return str.substring(str.length() - 9);
	}
}
