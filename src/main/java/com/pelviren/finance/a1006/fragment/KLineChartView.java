/*
 * Custom view that draws the bars list as candles with MA5/10/20 in the top 70% and the selected
 * indicator in the lower pane. Only the last bars that fit at 8 dp each are drawn, and every x
 * position is (i - firstVisible()) * bar width. A horizontal drag wider than one bar enters
 * selection mode: the bar under the finger goes to listener and gets a vertical marker. Lifting
 * without such a drag reports a tap. Both MAs and the indicator are recomputed from the whole list
 * on every draw.
 */
package com.pelviren.finance.a1006.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.model.PricePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图：上部蜡烛和 MA5/MA10/MA20，下部当前指标（IndicatorCalculator）。显示最近能放下的根数；
 * 按住拖动时选中手指下的一根交给 listener，点一下（不拖动）交给 listener 的 onTap。
 */
class KLineChartView extends View {

	interface Listener {
		void onBarSelected(PricePoint bar);

		void onTap();
	}

	static final int[] LINE_COLORS = { Color.WHITE, Color.parseColor("#FFB300"), Color.parseColor("#E040FB") };

	/**
	 * volatile because Line_k_Fragment.loadData replaces the list from a worker thread while
	 * onDraw reads it on the UI thread.
	 */
	volatile List<PricePoint> bars = new ArrayList<PricePoint>();
	int index;
	Listener listener;
	/**
	 * -1 means no selection. The value is kept when bars is replaced.
	 */
	private int selected = -1;
	private float downX;
	private boolean moved;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	KLineChartView(Context context) {
		super(context);
	}

	void refresh() {
		invalidate();
	}

	private float barWidth() {
		return 8 * getResources().getDisplayMetrics().density;
	}

	/**
	 * 画得下的第一根的位置
	 */
	int firstVisible() {
		// Before layout (width 0) all bars count as visible. Example: 1080 px at density 3 gives a
		// 24 px bar, so 45 fit; with 200 bars the first visible is 155.
		int count = getWidth() > 0 ? (int) (getWidth() / barWidth()) : bars.size();
		return Math.max(0, bars.size() - count);
	}

	double[][] series(int index) {
		double[] high = new double[bars.size()];
		double[] low = new double[bars.size()];
		double[] close = new double[bars.size()];
		for (int i = 0; i < bars.size(); i++) {
			high[i] = Double.parseDouble(bars.get(i).getHigh());
			low[i] = Double.parseDouble(bars.get(i).getLow());
			close[i] = Double.parseDouble(bars.get(i).getClose());
		}
		// A negative index selects the three close MAs for the top pane. Any other value goes to
		// IndicatorCalculator.compute.
		if (index < 0) {
			return new double[][] { IndicatorCalculator.ma(close, 5), IndicatorCalculator.ma(close, 10),
					IndicatorCalculator.ma(close, 20) };
		}
		return IndicatorCalculator.compute(index, high, low, close);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			moved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once the finger strays more than one bar width from the down point, moved stays true
			// for the rest of the gesture.
			if (Math.abs(event.getX() - downX) > barWidth()) {
				moved = true;
			}
			if (moved) {
				select(event.getX());
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved && listener != null) {
				listener.onTap();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void select(float x) {
		// Example: x=100 with a 24 px bar gives offset 4, so the bar at first+4. Touches right of
		// the last bar are ignored.
		int i = firstVisible() + (int) (x / barWidth());
		if (i >= 0 && i < bars.size()) {
			selected = i;
			if (listener != null) {
				listener.onBarSelected(bars.get(i));
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bars.isEmpty()) {
			return;
		}
		float h = getHeight();
		// The main pane takes 70% of the height and the indicator pane starts 8 px below it.
		float mainBottom = h * 0.7f;
		float subTop = mainBottom + 8;
		int first = firstVisible();
		float bw = barWidth();
		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (int i = first; i < bars.size(); i++) {
			max = Math.max(max, Double.parseDouble(bars.get(i).getHigh()));
			min = Math.min(min, Double.parseDouble(bars.get(i).getLow()));
		}
		// A flat range gets 1 added so y never divides by zero.
		if (max == min) {
			max += 1;
		}
		paint.setStrokeWidth(1);
		for (int i = first; i < bars.size(); i++) {
			PricePoint bar = bars.get(i);
			double open = Double.parseDouble(bar.getOpen());
			double close = Double.parseDouble(bar.getClose());
			float x = (i - first) * bw;
			// Red when close is at or above open, otherwise green.
			paint.setColor(getResources().getColor(close >= open ? R.color.red_graph : R.color.green_graph));
			float cx = x + bw / 2;
			canvas.drawLine(cx, y(Double.parseDouble(bar.getHigh()), max, min, 0, mainBottom), cx,
					y(Double.parseDouble(bar.getLow()), max, min, 0, mainBottom), paint);
			float top = y(Math.max(open, close), max, min, 0, mainBottom);
			float bottom = y(Math.min(open, close), max, min, 0, mainBottom);
			// The body is at least 1 px tall so an open equal to the close still shows.
			canvas.drawRect(x + 1, top, x + bw - 1, Math.max(bottom, top + 1), paint);
		}
		drawLines(canvas, series(-1), first, max, min, 0, mainBottom);
		double[][] sub = series(index);
		double subMax = -Double.MAX_VALUE;
		double subMin = Double.MAX_VALUE;
		for (double[] line : sub) {
			for (int i = first; i < line.length; i++) {
				if (!Double.isNaN(line[i])) {
					subMax = Math.max(subMax, line[i]);
					subMin = Math.min(subMin, line[i]);
				}
			}
		}
		// If every visible indicator value is NaN, subMax stays below subMin. The lower pane and
		// the selection marker are then not drawn.
		if (subMax < subMin) {
			return;
		}
		if (subMax == subMin) {
			subMax += 1;
		}
		drawLines(canvas, sub, first, subMax, subMin, subTop, h);
		// The marker is drawn only while the selected bar is in the visible range.
		if (selected >= first) {
			paint.setColor(Color.LTGRAY);
			float cx = (selected - first) * bw + bw / 2;
			canvas.drawLine(cx, 0, cx, h, paint);
		}
	}

	private void drawLines(Canvas canvas, double[][] lines, int first, double max, double min, float top, float bottom) {
		paint.setStrokeWidth(2);
		float bw = barWidth();
		for (int l = 0; l < lines.length; l++) {
			paint.setColor(LINE_COLORS[l % LINE_COLORS.length]);
			// Segments start at first+1, so each one joins bar i-1 to bar i with both ends
			// visible. A NaN at either end skips that segment.
			for (int i = Math.max(first + 1, 1); i < lines[l].length; i++) {
				if (!Double.isNaN(lines[l][i - 1]) && !Double.isNaN(lines[l][i])) {
					canvas.drawLine((i - 1 - first) * bw + bw / 2, y(lines[l][i - 1], max, min, top, bottom),
							(i - first) * bw + bw / 2, y(lines[l][i], max, min, top, bottom), paint);
				}
			}
		}
	}

	private static float y(double value, double max, double min, float top, float bottom) {
		// max maps to top and min to bottom. Example: top 0, bottom 700, range 100..110 puts 105
		// at 350.
		return (float) (top + (max - value) / (max - min) * (bottom - top));
	}
}
