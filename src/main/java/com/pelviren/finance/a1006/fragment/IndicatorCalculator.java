/*
 * Pure static functions over parallel price arrays. compute picks one indicator by number and
 * returns its lines, each as long as close, with NaN where the window is not yet full. High and
 * low are read only by KDJ and CCI, and those two assume all three arrays have the same length.
 * Averages come from ma, a sliding sum, and ema, which is seeded with the first value. RSI and KDJ
 * use the same recursive smoothing written inline.
 */
package com.pelviren.finance.a1006.fragment;

/**
 * K 线指标（indexValue 0 MACD，1 RSI，2 BOLL，3 KDJ，4 CCI，5 PSY）。每个方法返回若干条线，
 * 与 K 线一一对应；数据不够的位置为 NaN。
 */
public class IndicatorCalculator {

	/**
	 * Row i names the lines compute(i, ...) returns, in the same order.
	 */
	static final String[][] LINE_NAMES = { { "DIF", "DEA", "MACD" }, { "RSI6", "RSI12", "RSI24" },
			{ "MID", "UPPER", "LOWER" }, { "K", "D", "J" }, { "CCI" }, { "PSY", "PSYMA" } };

	public static double[][] compute(int index, double[] high, double[] low, double[] close) {
		switch (index) {
		case 1:
			return new double[][] { rsi(close, 6), rsi(close, 12), rsi(close, 24) };
		case 2:
			return boll(close, 20, 2);
		case 3:
			return kdj(high, low, close, 9, 3, 3);
		case 4:
			return new double[][] { cci(high, low, close, 14) };
		case 5:
			return psy(close, 12, 6);
		// Any index outside 1..5, including 0 and negative values, gives MACD(12, 26, 9).
		default:
			return macd(close, 12, 26, 9);
		}
	}

	/**
	 * 简单移动平均，前 n-1 个为 NaN
	 */
	public static double[] ma(double[] v, int n) {
		double[] out = nan(v.length);
		double sum = 0;
		for (int i = 0; i < v.length; i++) {
			sum += v[i];
			// This keeps a window of n values: v[i-n] is dropped once i reaches n. With n=3 and
			// v=1,2,3,4 the output is NaN, NaN, 2, 3. If n exceeds the length, the output is all
			// NaN.
			if (i >= n) {
				sum -= v[i - n];
			}
			if (i >= n - 1) {
				out[i] = sum / n;
			}
		}
		return out;
	}

	/**
	 * 指数移动平均，从第一个值起算：EMA = (2 * X + (n - 1) * EMA') / (n + 1)
	 */
	static double[] ema(double[] v, int n) {
		double[] out = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			// Every output is a number, with no NaN. For n=2 and v=10,13, out[1] is (26 + 10) / 3
			// = 12.
			out[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * out[i - 1]) / (n + 1);
		}
		return out;
	}

	/**
	 * DIF = EMA(短) - EMA(长)，DEA = EMA(DIF, m)，MACD 柱 = 2 * (DIF - DEA)
	 */
	public static double[][] macd(double[] close, int shortN, int longN, int m) {
		double[] s = ema(close, shortN);
		double[] l = ema(close, longN);
		double[] dif = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			dif[i] = s[i] - l[i];
		}
		double[] dea = ema(dif, m);
		double[] bar = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			// The bar is twice the gap between DIF and DEA, so it changes sign exactly where DIF
			// crosses DEA.
			bar[i] = 2 * (dif[i] - dea[i]);
		}
		return new double[][] { dif, dea, bar };
	}

	/**
	 * RSI = SMA(MAX(C - C', 0), n, 1) / SMA(|C - C'|, n, 1) * 100，SMA(X, n, 1) = (X + (n - 1) * SMA') / n
	 */
	public static double[] rsi(double[] close, int n) {
		double[] out = nan(close.length);
		double up = 0;
		double all = 0;
		// out[0] stays NaN because it has no previous close. Both averages warm up from 0. Example
		// with n=6 and closes 10, 11: up = all = 1/6, so RSI is 100. While no price has changed,
		// all is 0 and the value is 50.
		for (int i = 1; i < close.length; i++) {
			double d = close[i] - close[i - 1];
			up = (Math.max(d, 0) + (n - 1) * up) / n;
			all = (Math.abs(d) + (n - 1) * all) / n;
			out[i] = all == 0 ? 50 : up / all * 100;
		}
		return out;
	}

	/**
	 * 中轨 MA(n)，上下轨为中轨加减 k 倍 n 日标准差
	 */
	public static double[][] boll(double[] close, int n, double k) {
		double[] mid = ma(close, n);
		double[] upper = nan(close.length);
		double[] lower = nan(close.length);
		// The standard deviation uses the population divisor n around mid[i], which ma has filled
		// for every i from n-1 on.
		for (int i = n - 1; i < close.length; i++) {
			double var = 0;
			for (int j = i - n + 1; j <= i; j++) {
				var += (close[j] - mid[i]) * (close[j] - mid[i]);
			}
			double std = Math.sqrt(var / n);
			upper[i] = mid[i] + k * std;
			lower[i] = mid[i] - k * std;
		}
		return new double[][] { mid, upper, lower };
	}

	/**
	 * RSV = (C - n 日最低) / (n 日最高 - n 日最低) * 100；K = SMA(RSV, m1, 1)，D = SMA(K, m2, 1)，
	 * K、D 从 50 起；J = 3K - 2D
	 */
	public static double[][] kdj(double[] high, double[] low, double[] close, int n, int m1, int m2) {
		double[] k = new double[close.length];
		double[] d = new double[close.length];
		double[] j = new double[close.length];
		double kPrev = 50;
		double dPrev = 50;
		for (int i = 0; i < close.length; i++) {
			double hh = high[i];
			double ll = low[i];
			// The window holds up to n bars ending at i and is shorter near the start. Example:
			// over the window high 12 and low 8 with close 11 give RSV 75; with m1=3 and K
			// starting at 50, K becomes (75 + 100) / 3 = 58.33. A flat window (hh equals ll) uses
			// RSV 50.
			for (int t = Math.max(0, i - n + 1); t < i; t++) {
				hh = Math.max(hh, high[t]);
				ll = Math.min(ll, low[t]);
			}
			double rsv = hh == ll ? 50 : (close[i] - ll) / (hh - ll) * 100;
			kPrev = (rsv + (m1 - 1) * kPrev) / m1;
			dPrev = (kPrev + (m2 - 1) * dPrev) / m2;
			k[i] = kPrev;
			d[i] = dPrev;
			j[i] = 3 * kPrev - 2 * dPrev;
		}
		return new double[][] { k, d, j };
	}

	/**
	 * TP = (H + L + C) / 3，CCI = (TP - MA(TP, n)) / (0.015 * n 日平均绝对偏差)
	 */
	public static double[] cci(double[] high, double[] low, double[] close, int n) {
		double[] tp = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			tp[i] = (high[i] + low[i] + close[i]) / 3;
		}
		double[] avg = ma(tp, n);
		double[] out = nan(close.length);
		for (int i = n - 1; i < close.length; i++) {
			double dev = 0;
			for (int t = i - n + 1; t <= i; t++) {
				dev += Math.abs(tp[t] - avg[i]);
			}
			dev /= n;
			// Zero mean deviation gives 0 rather than dividing by zero.
			out[i] = dev == 0 ? 0 : (tp[i] - avg[i]) / (0.015 * dev);
		}
		return out;
	}

	/**
	 * PSY = n 日内上涨天数 / n * 100，PSYMA = MA(PSY, m)
	 */
	public static double[][] psy(double[] close, int n, int m) {
		double[] out = nan(close.length);
		// The loop starts at n because the window compares close[t] with close[t-1] for t down to
		// i-n+1. Example with n=12: 7 rises in the window give 58.33.
		for (int i = n; i < close.length; i++) {
			int ups = 0;
			for (int t = i - n + 1; t <= i; t++) {
				if (close[t] > close[t - 1]) {
					ups++;
				}
			}
			out[i] = ups * 100.0 / n;
		}
		double[] psyma = nan(close.length);
		// PSY is NaN before index n, so it is sliced from n, averaged, and copied back at the same
		// offset. Math.min keeps the slice empty, and psyma all NaN, when there are fewer than n
		// closes.
		double[] tail = ma(java.util.Arrays.copyOfRange(out, Math.min(n, close.length), close.length), m);
		System.arraycopy(tail, 0, psyma, Math.min(n, close.length), tail.length);
		return new double[][] { out, psyma };
	}

	private static double[] nan(int length) {
		double[] out = new double[length];
		java.util.Arrays.fill(out, Double.NaN);
		return out;
	}
}
