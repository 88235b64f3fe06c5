/*
 * Drives a home-screen widget that lists quotes from a JSON string cached in preferences.
 * Broadcasts arrive through onReceive, which can rebuild views for one widget, run a sync (fetch,
 * re-parse the cache, rebuild), open a quote detail for a clicked row, or open the app. The static
 * cachedPrices list is filled by refreshPrices. It is read by the update-time label, by row clicks
 * and through getCachedPrices. buildViews wires the list adapter and click PendingIntents, then
 * sets or cancels a repeating alarm that fires the same sync action as the refresh button, and
 * finally pushes the views.
 */
package com.pelviren.finance.a1006.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.a1006.data.WidgetDataLoader;
import com.pelviren.finance.a1006.data.JsonParser;
import com.pelviren.finance.a1006.services.WidgetService;
import com.pelviren.finance.db.CustomPriceDao;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget broadcasts, such as the one carrying the
		// plural id array, to onUpdate and the other callbacks. The branch below only handles the
		// single-id extra.
		super.onReceive(context, intent);
		if (intent.getAction().equals(
				AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				&& intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					0);
			buildViews(context, appWidgetId);
		}

		if ("com.pelviren.financeautomaticWidgetSyncButtonClick".equals(intent.getAction())) {
			// Order matters: fetch first, then re-parse the cached JSON into cachedPrices, then
			// rebuild the views. A missing widget id defaults to 0.
			new WidgetDataLoader().fetchPrices(context);
			int appWidgetId = intent.getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					0);
			refreshPrices(context);
			buildViews(context, appWidgetId);

		}
		if ("com.pelviren.financea1006.widget.to_detail".equals(intent.getAction())) {
			// -1 means no row was given. An empty or null cache shows a toast asking the user to
			// refresh first.
			int position = intent.getIntExtra("position", -1);
			if (position > -1) {
				if (cachedPrices != null && cachedPrices.size() > 0) {
					openDetail(context, cachedPrices.get(position));
				}else {
					Toast.makeText(context, "请先刷新当前数据", Toast.LENGTH_SHORT)
					.show();
				}
			}
		}

		if ("com.pelviren.financea1006.widget.open_app".equals(intent.getAction())) {
			// Starting from a receiver context needs FLAG_ACTIVITY_NEW_TASK. If the home activity
			// is absent, the package's launch intent is used, and nothing starts when that is
			// null.
			if (QuoteParser.hasActivity(context,
					"com.pelviren.finance.ui.HomeActivity"))
			{
				Intent intent1 = new Intent();
				intent1.setClassName(
						context,
						"com.pelviren.finance.ui.HomeActivity");
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
			else {
				//启动客户端
				Intent in = context.getPackageManager()
						.getLaunchIntentForPackage(
								context.getPackageName());
				
				if (in != null) {
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);
				}
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The cache is parsed once, then every widget id in the batch is rebuilt from it.
		refreshPrices(context);
		for (int appWidgetId : appWidgetIds) {
			buildViews(context, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
	}
	
	@Override
	public void onDisabled(Context context) {
	}
	
	/**
	 * Static because Android creates a new receiver instance for each broadcast, and the data must
	 * outlive one broadcast.
	 */
	private static ArrayList<QuoteData> cachedPrices;

	public static ArrayList<QuoteData> getCachedPrices() {
		return cachedPrices;
	}

	/**
	 * An empty preference string leaves cachedPrices as it was.
	 */
	private synchronized void refreshPrices(Context context) {
		// 本地缓存的新数据
		String val = LoginPrefs.getSpAppWidgetStr(context);
		if (!val.equals("")) {
			JsonParser jp = new JsonParser();
			cachedPrices = (ArrayList<QuoteData>) jp
					.parseQuotes(val);
			// 按自选列表顺序写入各行情的代码
			CustomPriceDao customPriceDao = new CustomPriceDao(context,
					"hq");
			String str = customPriceDao.serializeAll();
			String[] codes = str.split(",");
			// Codes are only applied when the counts match, because entries are matched by index.
			// On a mismatch the parsed codes stay.
			if (cachedPrices.size() == codes.length) {
				for (int i = 0; i < codes.length; i++) {
					// Each entry is "EX|CODE"; the code is the part after '|', for example
					// "WGJS|XAU" gives "XAU".
					String code = codes[i].substring(
							codes[i].indexOf("|") + 1);
					// An entry without '|' gives indexOf -1, so the whole entry becomes the code.
					cachedPrices.get(i).setCode(code);
				}
			}
			customPriceDao.close();
		}
	}

	private RemoteViews buildViews(Context context, int appWidgetId) {

		final RemoteViews remoteViews =
				new RemoteViews(context.getPackageName(),
				R.layout.a1006_app_widget_layout);

		Intent intent = new Intent(context, WidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// Extras do not count in Intent.filterEquals, so putting the intent's own URI form into
		// its data makes each widget id's service intent distinct.
		Uri uri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
		intent.setData(uri);
		remoteViews.setRemoteAdapter(R.id.listViewWidget,
						intent);

		// 点击刷新
		remoteViews.setOnClickPendingIntent(R.id.btn_refresh,
				getRefreshPendingIntent(context, appWidgetId,
						"com.pelviren.financeautomaticWidgetSyncButtonClick"));
		// 点击图标，打开应用
		remoteViews.setOnClickPendingIntent(
				R.id.img,
				getOpenAppPendingIntent(
						context,
						"com.pelviren.financea1006.widget.open_app"));
		
		remoteViews.setTextViewText(R.id.widget_update_time,
				getUpdateTimeText(context));

		// The empty view is shown while the list adapter has no items.
		remoteViews.setEmptyView(R.id.listViewWidget, R.id.empty_view);

		// 列表项点击，打开行情详情
		Intent intentDetail = new Intent(context, CustomAppWidgetProvider.class);
		// A row click broadcasts this template to the provider with the to_detail action, and
		// onReceive then reads a "position" extra.
		intentDetail.setAction("com.pelviren.financea1006.widget.to_detail");
		intentDetail.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		remoteViews.setPendingIntentTemplate(R.id.listViewWidget,
				PendingIntent.getBroadcast(context, 0, intentDetail,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// 实现自动刷新
		final Calendar TIME = Calendar.getInstance();
		final AlarmManager am =
				(AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

		// 是否自动更新
		if (!LoginPrefs.getAppWidgetRefresh(context).equals("refresh_non_auto")) {
			//先取消
			am.cancel(getRefreshPendingIntent(context,appWidgetId, "com.pelviren.financeautomaticWidgetSyncButtonClick"));
			//设置的时间
			String time = LoginPrefs.getAppWidgetRefresh(context);
			// Any value other than "refresh_non_auto" must be a seconds count, and a non-numeric
			// value makes parseInt throw. Example: "30" first fires 30000 ms from now, repeats
			// every 30000 ms, and shows "30秒自动刷新". The cancel just before uses the same
			// PendingIntent, so an older alarm is replaced.
			int t = Integer.parseInt(time);
			remoteViews.setTextViewText(R.id.tv_refresh, t + "秒自动刷新");
			
			//设置闹钟
			am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					TIME.getTimeInMillis() + t * 1000,
					t * 1000,
					getRefreshPendingIntent(context,appWidgetId, "com.pelviren.financeautomaticWidgetSyncButtonClick"));
		
		}else {
			// Manual mode cancels any alarm built from the same PendingIntent, so the sync only
			// runs from the button.
			am.cancel(getRefreshPendingIntent(context,appWidgetId, "com.pelviren.financeautomaticWidgetSyncButtonClick"));
			remoteViews.setTextViewText(R.id.tv_refresh, "手动刷新");
		}

		pushViews(context, appWidgetId, remoteViews);
		return remoteViews;

	}
	/**
	 * 获取刷新按钮点击事件
	 */
	protected PendingIntent getRefreshPendingIntent(Context context,
			int appWidgetId,
			String intentAction) {
		 // Extras do not count for PendingIntent matching, so the widget id is used as the
		 // request code to keep one broadcast per widget instance.
		 Intent intent = new Intent(context, getClass());
		 intent.setAction(intentAction);
		 intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		 // With flags 0, an existing matching PendingIntent is returned unchanged.
		 return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
	}

	/**
	 * 获取打开应用点击事件
	 */
	protected PendingIntent getOpenAppPendingIntent(Context context,
			String str) {
		 // Request code 0 and no widget id mean every widget shares one open-app PendingIntent.
		 Intent intent = new Intent(context, getClass());
		 intent.setAction(str);
		 return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	 // 取得更新时间的文字
 private String getUpdateTimeText(Context context) {
     String text =
 "";
     // The time is only shown when the cache has entries; otherwise the label is blank.
     final boolean dataUpToDate =
 
 (cachedPrices != null && !cachedPrices.isEmpty()) ?
 true : false;
     if (dataUpToDate) {
         // Formatted as month/day and hour:minute:second.
         text = StringUtils.formatDate(StringUtils.getUpdateTime(context),
 "MM/dd HH:mm:ss");
     }
     return text;
 }

	public void pushViews(Context context, int appWidgetId,
			RemoteViews remoteViews) {

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		// updateAppWidget replaces the whole view tree. The next call makes the list adapter
		// reload its data.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

		appWidgetManager
				.notifyAppWidgetViewDataChanged(appWidgetId,
						R.id.listViewWidget);
	}
	
	/**
	 * 打开行情价格页,1006版
	 * 
	 */
	protected void openDetail(Context context,
			QuoteData priceData) {
		try {
			// Targets the detail activity by class name. NEW_TASK|CLEAR_TASK is needed from a
			// receiver context and clears that task first. The extras use the same keys as the
			// alert notification, plus "ex_name", with the exchange sent as both "selected" and
			// "ex".
			Intent intent = new Intent();
			intent.setClassName(context,
					"com.pelviren.finance.a1006.alert.PriceDetailActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("flag", "hq");
			// 传值开始
			intent.putExtra("code", priceData.getCode());
			intent.putExtra("name", priceData.getName());
			intent.putExtra("selected", priceData.getExchange());
			intent.putExtra("ex", priceData.getExchange());
			String name = QuoteParser
					.getExchangeName(priceData.getExchange());
			intent.putExtra("ex_name", name);
			intent.putExtra("decimal", priceData.getDecimal());
			intent.putExtra("last", priceData.getLast());
			intent.putExtra("open", priceData.getOpen());
			intent.putExtra("high", priceData.getHigh());
			intent.putExtra("low", priceData.getLow());
			intent.putExtra("lastclose", priceData.getLastClose());
			intent.putExtra("updown", priceData.getUpdown());
			intent.putExtra("updownrate", priceData.getUpdownRate());
			intent.putExtra("time", priceData.getTime());

			intent.putExtra("p_start",
					priceData.getPStart());
			intent.putExtra("p_middle",
					priceData.getPMiddle());
			intent.putExtra("p_end", priceData.getPEnd());
			intent.putExtra("p_draw",
					priceData.getPDraw());

			intent.putExtra("come4", "notification");
			// 传值结束
			context.startActivity(intent);
		} catch (Exception ex) {
		}
	}
}
