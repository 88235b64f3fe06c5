/*
 * Turns a price-alert broadcast into a user notification and a history record. onReceive reads the
 * alert type, price strings, the alert item and a quote snapshot from the intent extras, then
 * builds the notification text. It clears and disables the threshold that fired and saves the
 * item, then posts a notification whose tap and actions open the quote detail or the message box.
 * It stores the same title and text in alert history, then stops and starts AlertPriceS.
 */
package com.pelviren.finance.a1006.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a1006.data.AlertMessage;
import com.pelviren.finance.a1006.model.QuoteData;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.callaza.finance.pricealert.dao.AlertMsgDao;
import com.pelviren.finance.a1006.alert.PriceDetailActivity;
import com.callaza.finance.alert.ui.MessageBoxA;
import com.pelviren.finance.a1006.services.AlertPriceS;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;

public class AlertPriceR extends BroadcastReceiver {
    private AlertPriceDao alertPriceDb;
	private AlertMsgDao alertHistoryDb;
	/**
	 * Indexed by the alert type: 0 is above, 1 is below, 2 is reach. These match the three cases
	 * handled in onReceive; any other type fails on this array first.
	 */
	private String[] alertTypeLabels = { "高于", "低于", "达到" };
	/**
	 * Two fixed decimals, for example 1.5 becomes "1.50" and 1.234 becomes "1.23".
	 */
	public static final DecimalFormat priceFormat = new DecimalFormat("0.00");
	
    /**
     * Stopping before starting makes the service go through its start again even if it was already
     * running.
     */
    private void restartService(Context context) {
		Intent intent = new Intent(context, AlertPriceS.class);
		context.stopService(intent);
		context.startService(intent);
	}
    
    @SuppressLint("ServiceCast")
	@Override
    public void onReceive(Context context, Intent intent) {
		alertPriceDb = new AlertPriceDao(context);
		alertHistoryDb = new AlertMsgDao(context);
		
		// A missing extra gives 0, so it is treated as an "above" alert.
		int alertType = intent.getIntExtra("alerttype", 0);
		String last = intent.getStringExtra("last");
		String change100 = intent.getStringExtra("chang100");
		String alertPrice = intent.getStringExtra("alertprice");
		String time = intent.getStringExtra("time");
		AlertItem alertPriceD = (AlertItem) intent
				.getSerializableExtra("alertPrice");
		QuoteData priceData = (QuoteData) intent
				.getSerializableExtra("priceData");
		// Formatted once and reused for both the notification text and the history row.
		String time2 = StringUtils.formatTime(time);

		String alertContent = "";
		String msg = "";
		int notificationId = 0;

		{
			// Example: change100 "1.5", type 0 and alertPrice "1300" give "涨跌幅1.50%,高于设置的1300,时间:"
			// plus the formatted time. A null or non-numeric change100 makes parseDouble throw.
			alertContent = "涨跌幅"
					+ priceFormat.format(Double.parseDouble(change100)) + "%"
					+ "," + alertTypeLabels[alertType] + "设置的" + alertPrice
					+ ",时间:" + time2;

			msg = "[" + alertPriceD.getName() + "]" + ",最新" + last;
			// The id comes from the current time through StringUtils.shorten, and Integer.valueOf
			// throws if that result is not a valid int. The same id is the notify id and the
			// request code of the detail PendingIntent.
			notificationId = Integer.valueOf(StringUtils
					.shorten("" + System.currentTimeMillis()));
		}

		// 已触发的提醒清零并关闭
		if (alertType == 0) {
			alertPriceD.setAlertAbove("0");
			alertPriceD.setAboveEnabled(false);
		}else if (alertType == 1) {
			alertPriceD.setAlertBelow("0");
			alertPriceD.setBelowEnabled(false);
		}else if (alertType == 2) {
			alertPriceD.setAlertChange100("0");
			alertPriceD.setChange100Enabled(false);
		}

		// The update is keyed by the item's code, so the cleared threshold replaces the stored row
		// for that code.
		alertPriceDb.open();
		alertPriceDb.update(alertPriceD.getCode(), alertPriceD);
		alertPriceDb.close();

		// Carries the alert item's identity plus the quote snapshot. Both "selected" and "ex"
		// receive the item's key.
		Intent detailIntent = new Intent(context, PriceDetailActivity.class);
		detailIntent.putExtra("flag", "hq");
		detailIntent.putExtra("code", alertPriceD.getCode());
		detailIntent.putExtra("name", alertPriceD.getName());
		detailIntent.putExtra("selected", alertPriceD.getKey());
		detailIntent.putExtra("ex", alertPriceD.getKey());
		detailIntent.putExtra("decimal", alertPriceD.getDf());
		detailIntent.putExtra("come4", "notification");

		detailIntent.putExtra("lastclose", priceData.getLastClose());
		detailIntent.putExtra("p_start", priceData.getPStart());
		detailIntent.putExtra("p_middle", priceData.getPMiddle());
		detailIntent.putExtra("p_end", priceData.getPEnd());
		detailIntent.putExtra("p_draw", priceData.getPDraw());

		detailIntent.putExtra("last", priceData.getLast());
		detailIntent.putExtra("open", priceData.getOpen());
		detailIntent.putExtra("high", priceData.getHigh());
		detailIntent.putExtra("low", priceData.getLow());
		detailIntent.putExtra("updown", priceData.getUpdown());
		detailIntent.putExtra("updownrate", priceData.getUpdownRate());
		detailIntent.putExtra("time", priceData.getTime());
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT cancels any matching PendingIntent with this request code and
		// creates a new one, so the extras are always this alert's.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notificationId, detailIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent intent3 = new Intent(context, MessageBoxA.class);
		intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with flags 0 means every alert notification shares one message-box
		// PendingIntent.
		PendingIntent contentIntent2 = PendingIntent.getActivity(context, 0,
				intent3, 0);

		// The detail PendingIntent serves both as the tap target and as the first action; the
		// second action opens the message box.
		Notification noti = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.homenews_topnew)
				.setTicker(alertContent).setContentTitle(msg)
				.setContentText(alertContent).setContentIntent(contentIntent)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
				.addAction(R.drawable.ic_launcher,
						context.getString(R.string.home_btn_hq), contentIntent)
				.addAction(
						R.drawable.homeimg_12,
						context.getString(R.string.home_btn_pricealert),
						contentIntent2)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(alertContent))
				.setAutoCancel(true).build();

		noti.ledARGB = 0xff0000ff;
		noti.ledOnMS = 300; //闪光时间，毫秒
		noti.ledOffMS = 1000; //闪光时间间隔
		// The ledARGB, ledOnMS and ledOffMS values only apply when FLAG_SHOW_LIGHTS is set.
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;

		NotificationManagerCompat.from(context).notify(notificationId, noti);

		// The history row keeps the notification title and text, and stores the alert type as a
		// string such as "0".
		alertHistoryDb.open();
		AlertMessage alertM = new AlertMessage();
		alertM.setTitle(msg);
		alertM.setMsg(alertContent);
		alertM.setTime(time2);
		alertM.setAlertType("" + alertType);
		alertHistoryDb.insert(alertM);
		alertHistoryDb.close();
		
		// Runs last, after the store update and the history insert.
		restartService(context);
    }
}
