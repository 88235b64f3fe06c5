/*
 * Shared number formats with fixed decimal places, plus an external-storage path computed once
 * when the class loads.
 */
package com.pelviren.finance.util;

import android.os.Environment;

import java.text.DecimalFormat;

public class Constants {

    /**
     * DecimalFormat is not synchronized, so threads that share these formats need their own
     * locking. For example, FORMAT_2 turns 3.14159 into "3.14".
     */
    public static final DecimalFormat FORMAT_4 = new DecimalFormat("0.0000");
    public static final DecimalFormat FORMAT_3 = new DecimalFormat("0.000");
    public static final DecimalFormat FORMAT_2 = new DecimalFormat("0.00");
    public static final DecimalFormat FORMAT_1 = new DecimalFormat("0.0");
    public static final DecimalFormat FORMAT_0 = new DecimalFormat("0");
    public static final String SD_DIR = Environment.getExternalStorageDirectory() + "/appdata/";
}
