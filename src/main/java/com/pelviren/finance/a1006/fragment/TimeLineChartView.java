/*
 * Draws points along a fixed axis of slots positions, so a partial day fills only the left side.
 * The vertical scale is symmetric around lastClose. maxDiff is the largest distance of any close
 * from lastClose, and lastClose plus and minus maxDiff are labelled at the top and bottom. The
 * average line is the running mean of all closes up to each point.
 */
package com.pelviren.finance.a1006.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.model.PricePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图：横轴为一个交易时段的 slots 个分钟，画每分钟价格线、均价线和昨收虚线；
 * 纵轴以昨收为中线，上下对称到最大偏离。
 */
class TimeLineChartView extends View {

	/**
	 * Changed only on the UI thread in this code, through onPostExecute and a posted Runnable.
	 */
	final List<PricePoint> points = new ArrayList<PricePoint>();
	float lastClose;
	int slots = 240;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	TimeLineChartView(Context context) {
		super(context);
	}

	void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float pad = 20 * getResources().getDisplayMetrics().density;
		float top = pad / 2;
		float bottom = h - pad / 2;
		float maxDiff = 0;
		for (PricePoint p : points) {
			maxDiff = Math.max(maxDiff, Math.abs(Float.parseFloat(p.getClose()) - lastClose));
		}
		if (maxDiff == 0) {
			// With no points or no movement, maxDiff falls back to 1% of lastClose, or 1 when
			// lastClose is 0 or less, so scale never divides by zero. Example: lastClose 250 gives
			// 2.5.
			maxDiff = lastClose > 0 ? lastClose * 0.01f : 1;
		}
		float mid = (top + bottom) / 2;
		// Example: height 600 with pad 60 gives top 30, bottom 570 and mid 300. With maxDiff 2.5
		// the scale is 108 px per unit of price.
		float scale = (bottom - top) / 2 / maxDiff;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.GRAY);
		paint.setPathEffect(new DashPathEffect(new float[] { 6, 6 }, 0));
		canvas.drawLine(0, mid, w, mid, paint);
		paint.setPathEffect(null);
		Path price = new Path();
		Path average = new Path();
		float sum = 0;
		for (int i = 0; i < points.size(); i++) {
			float value = Float.parseFloat(points.get(i).getClose());
			sum += value;
			// Point 0 sits at the left edge and point slots-1 at the right edge. Math.max keeps
			// slots of 1 from dividing by zero.
			float x = w * i / Math.max(slots - 1, 1);
			float y = mid - (value - lastClose) * scale;
			// The average is the mean of closes 0..i, kept as a running sum.
			float avgY = mid - (sum / (i + 1) - lastClose) * scale;
			if (i == 0) {
				price.moveTo(x, y);
				average.moveTo(x, avgY);
			} else {
				price.lineTo(x, y);
				average.lineTo(x, avgY);
			}
		}
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor("#64B5F6"));
		canvas.drawPath(price, paint);
		paint.setColor(Color.parseColor("#FFB300"));
		canvas.drawPath(average, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(pad / 2);
		paint.setColor(getResources().getColor(R.color.red_graph));
		canvas.drawText(String.valueOf(lastClose + maxDiff), 2, top + pad / 2, paint);
		paint.setColor(getResources().getColor(R.color.green_graph));
		canvas.drawText(String.valueOf(lastClose - maxDiff), 2, bottom - 2, paint);
	}
}
