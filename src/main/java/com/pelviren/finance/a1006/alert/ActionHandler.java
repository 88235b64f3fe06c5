/*
 * Maps message numbers to actions on PriceDetailActivity: resending the chosen indicator,
 * registering receivers again, finishing, redrawing the quote bar, forwarding a quote to the tick
 * list, filling the K-line header from a PricePoint, and showing or hiding the price value row.
 * Messages 903, 913 and 942 need obj set to the type their case casts to. The handler runs on the
 * looper of the thread that created it.
 */
package com.pelviren.finance.a1006.alert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelviren.finance.a1006.model.PricePoint;
import com.pelviren.finance.a1006.model.QuoteData;

/**
 * PriceDetailActivity 的消息（同横屏页的 QuoteMessageHandler）；未列出的编号不处理。
 */
class ActionHandler extends Handler {
	final PriceDetailActivity activity;

	ActionHandler(PriceDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 从横屏回来，周期没变：按恢复的指标重画
			activity.sendIndexBroadcast();
			break;
		case 2:
			// onPause 注销了两个接收器，回到前台时重新注册（分笔只在显示时）
			activity.registerSetTypeReceiver();
			if (!activity.tickEnabled) {
				activity.registerTickReceiver();
			}
			break;
		case 11:
			activity.registerSetTypeReceiver();
			break;
		case 111:
			activity.finish();
			break;
		case 222:
			activity.sendIndexBroadcast();
			break;
		case 912:
			// Redraws from the quote the activity already holds; no new data comes in.
			activity.updateQuote(activity.quote);
			break;
		case 903:
		case 913:
			// obj 为 QuoteData：更新报价栏，再转给分笔（extra PriceData）
			activity.updateQuote((QuoteData) msg.obj);
			Intent intent = new Intent();
			intent.setAction("com.pelviren.finance.a1006.receiver.tick");
			// The same QuoteData goes to the tick list, so it must be a Serializable or Parcelable
			// type for putExtra.
			intent.putExtra("PriceData", (QuoteData) msg.obj);
			activity.sendBroadcast(intent);
			break;
		case 914:
			activity.resetAlpha();
			break;
		case 942:
			PricePoint point = (PricePoint) msg.obj;
			// 日、周 K 线只显示日期；分钟 K 线显示第一个 "-" 之后的部分
			if (activity.timeValue == -1) {
				// A time of the form yyyy-MM-dd HH:mm gives yyyy-MM-dd here, and MM-dd HH:mm in
				// the other branch.
				activity.timeHeaderView.setText(point.getTime().split(" ")[0]);
			} else {
				String t = point.getTime();
				activity.timeHeaderView.setText(t.substring(t.indexOf("-") + 1));
			}
			// Each value is parsed to double and formatted with priceFormat, so the instrument's
			// decimals apply; colorFor picks each colour from the raw string.
			activity.openHeaderView.setText(activity.priceFormat.format(Double.parseDouble(point.getOpen())));
			activity.openHeaderView.setTextColor(activity.colorFor(point.getOpen()));
			activity.highHeaderView.setText(activity.priceFormat.format(Double.parseDouble(point.getHigh())));
			activity.highHeaderView.setTextColor(activity.colorFor(point.getHigh()));
			activity.lowHeaderView.setText(activity.priceFormat.format(Double.parseDouble(point.getLow())));
			activity.lowHeaderView.setTextColor(activity.colorFor(point.getLow()));
			activity.closeHeaderView.setText(activity.priceFormat.format(Double.parseDouble(point.getClose())));
			activity.closeHeaderView.setTextColor(activity.colorFor(point.getClose()));
			break;
		case 943:
			activity.priceValueLayout.setVisibility(View.VISIBLE);
			break;
		case 944:
			activity.priceValueLayout.setVisibility(View.GONE);
			break;
		}
	}
}
