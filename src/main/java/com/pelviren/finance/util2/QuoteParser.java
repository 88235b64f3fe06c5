/*
 * Helpers for the quote screens: an exchange-code table filled once in a static block, Gson
 * parsing of pushed quote text into QuoteData, lenient price and time conversion, and checks on
 * the app's activities. parsePrice, formatTime and parseQuote return a fallback (0, the input, or
 * null) instead of throwing.
 */
package com.pelviren.finance.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelviren.finance.a1006.model.QuoteData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情文字解析（UDP 推送的 {...}）、价格/时间格式和交易所名称
 */
public class QuoteParser {

	private static final Map<String, String> EXCHANGE_NAMES = new HashMap<String, String>();

	static {
		// Flat list of code/name pairs. It must stay even-length because the loop reads names[i +
		// 1].
		String[] names = { "NJSCAE", "南京", "ZNYPJY", "中南", "JINMAJIA", "金马甲", "CNSCEE", "南方",
				"JSCAEE", "江苏", "WJYBK", "福丽特", "HUAXIACAE", "华夏", "HBCPRE", "华中",
				"LNDDWJS", "辽宁当代", "WGJS", "黄金", "WH", "外汇", "GJZS", "股指", "LME", "LME",
				"NYMEX", "NYMEX", "COMEX", "COMEX", "IPE", "IPE", "NYBOT", "纽约期货",
				"SGE", "上海黄金", "SHFE", "上海期货", "TJPME", "津贵所", "CJMEX", "长江联合",
				"SHXME", "陕金所", "PMEC", "广贵所", "HBOT", "新华大宗", "PGOLD", "纸黄金",
				"TMRE", "天矿所", "JZCEC", "九州商品", "CCDPT", "甬交所", "HJ", "汇金所",
				"DLPMEC", "大交所", "BECCT", "北文青铜", "DZCE", "电交所", "HNCEC", "海南大宗",
				"NCCE", "东盟所", "DYYCE", "大圆银泰", "QILUCE", "齐鲁所", "JZMEX", "江阴周庄",
				"QDGJ", "青岛国金", "EHUOO", "叁点零", "NBDZCE", "甬商所", "ZZBCE", "浙商所",
				"SJCTM", "上海金山" };
		for (int i = 0; i < names.length; i += 2) {
			EXCHANGE_NAMES.put(names[i], names[i + 1]);
		}
	}

	/**
	 * 交易所代码 -> 名称，未知代码原样返回
	 */
	public static String getExchangeName(String ex) {
		// An unknown code misses the map and comes back unchanged; a null code returns null.
		String name = EXCHANGE_NAMES.get(ex);
		return name == null ? ex : name;
	}

	/**
	 * 本应用里是否有这个类名的 Activity
	 */
	public static boolean hasActivity(Context context, String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		// resolveActivity returns null when no manifest entry matches the explicit class name.
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	/**
	 * 本应用的任务栈里是否开着类名以 name 结尾的 Activity
	 */
	public static boolean isActivityOpen(Context context, String name) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the ten most recent tasks are inspected.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// Matching on "." + name means name must be the simple class name: "HomeActivity"
			// matches ".HomeActivity" endings but not "MyHomeActivity".
			if (task.baseActivity.getClassName().endsWith("." + name)
					|| task.topActivity.getClassName().endsWith("." + name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 价格文字 -> float，空或非数字为 0
	 */
	public float parsePrice(String price) {
		try {
			return Float.parseFloat(price);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 行情时间（秒）-> HH:mm:ss；不是秒数时原样返回
	 */
	public String formatTime(String time) {
		try {
			// Long.parseLong rejects non-numeric text first, so such text lands in the catch and
			// is returned unchanged.
			return StringUtils.formatDate(String.valueOf(Long.parseLong(time)), "HH:mm:ss");
		} catch (Exception e) {
			return time;
		}
	}

	/**
	 * 取 text 中第一个 "{" 到最后一个 "}" 之间的 JSON（键同 QuoteData），不能解析时返回 null。
	 * 调用处第二个参数都传 null，这里不读它。
	 */
	public QuoteData parseQuote(String text, QuoteData previous) {
		try {
			// With no "{", indexOf gives -1 and substring throws. The same happens when the last
			// "}" comes before the first "{". Both cases end in null below.
			String json = text.substring(text.indexOf("{"), text.lastIndexOf("}") + 1);
			return new Gson().fromJson(json, QuoteData.class);
		} catch (Exception e) {
			return null;
		}
	}
}
