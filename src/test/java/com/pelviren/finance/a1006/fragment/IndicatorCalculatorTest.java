/*
 * Checks IndicatorCalculator's static series functions against small inputs whose outputs were
 * worked by hand. It also checks how many series compute returns for a given indicator index.
 */
package com.pelviren.finance.a1006.fragment;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The six K-line indicators on small series worked by hand. */
public class IndicatorCalculatorTest {
    /**
     * Absolute tolerance for every comparison, loose enough for expected values written to three
     * or four decimals.
     */
    private static final double E = 1e-3;

    @Test
    public void movingAverageAndMacd() {
        // A 3-bar average has no value until the third input, so the first two entries are NaN.
        assertArrayEquals(new double[] {Double.NaN, Double.NaN, 2, 3, 4},
                IndicatorCalculator.ma(new double[] {1, 2, 3, 4, 5}, 3), E);
        // The expected rows fit EMAs with weight 2/(n+1), seeded at the first close. At the second
        // close the fast EMA is 11.333 and the slow one is 11, so row 0 holds 0.3333 and row 1
        // holds 0.2222. Row 2 holds twice their gap, 0.2222.
        double[][] macd = IndicatorCalculator.macd(new double[] {10, 12, 11}, 2, 3, 2);
        assertArrayEquals(new double[] {0, 0.3333, 0.1111}, macd[0], E);
        assertArrayEquals(new double[] {0, 0.2222, 0.1481}, macd[1], E);
        assertArrayEquals(new double[] {0, 0.2222, -0.0741}, macd[2], E);
    }

    @Test
    public void rsiBollAndKdj() {
        assertArrayEquals(new double[] {Double.NaN, 100, 33.333, 81.818},
                IndicatorCalculator.rsi(new double[] {10, 11, 10, 12}, 2), E);
        // The mean of 1, 2, 3 is 2 and their population deviation is 0.8165, so the bands sit
        // 1.633 either side. Index 1 has no full window yet.
        double[][] boll = IndicatorCalculator.boll(new double[] {1, 2, 3}, 3, 2);
        assertEquals(2, boll[0][2], E);
        assertEquals(3.633, boll[1][2], E);
        assertEquals(0.367, boll[2][2], E);
        assertTrue(Double.isNaN(boll[1][1]));
        // At the second bar, RSV over the bars so far is (11-8)/(12-8) = 75. Then K = (2·50+75)/3
        // = 58.333, D = (2·50+58.333)/3 = 52.778 and J = 3K-2D = 69.444.
        double[][] kdj = IndicatorCalculator.kdj(new double[] {10, 12, 11}, new double[] {8, 9, 9},
                new double[] {9, 11, 10}, 3, 3, 3);
        assertArrayEquals(new double[] {50, 58.333, 55.556}, kdj[0], E);
        assertArrayEquals(new double[] {50, 52.778, 53.704}, kdj[1], E);
        assertArrayEquals(new double[] {50, 69.444, 59.259}, kdj[2], E);
    }

    @Test
    public void cciPsyAndThePickByIndex() {
        // Typical prices 2, 3, 4 average 3 with a mean deviation of 0.667, so the last bar gives
        // (4-3)/(0.015·0.667) = 100.
        double[] cci = IndicatorCalculator.cci(new double[] {3, 4, 5}, new double[] {1, 2, 3},
                new double[] {2, 3, 4}, 3);
        assertEquals(100, cci[2], E);
        // Closes rise at the second, fourth and fifth points. Row 0 is the share of the last two
        // moves that rose; row 1 is the two-point average of row 0.
        double[][] psy = IndicatorCalculator.psy(new double[] {1, 2, 1, 2, 3}, 2, 2);
        assertArrayEquals(new double[] {Double.NaN, Double.NaN, 50, 50, 100}, psy[0], E);
        assertArrayEquals(new double[] {Double.NaN, Double.NaN, Double.NaN, 50, 75}, psy[1], E);
        double[] h = {3, 4, 5};
        double[] l = {1, 2, 3};
        double[] c = {2, 3, 4};
        // Index 4, labelled CCI on the chart screens, yields the single series that cci returns.
        assertEquals(3, IndicatorCalculator.compute(0, h, l, c).length);
        assertEquals(1, IndicatorCalculator.compute(4, h, l, c).length);
        assertEquals(2, IndicatorCalculator.compute(5, h, l, c).length);
    }
}
