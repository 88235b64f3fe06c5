/*
 * One element of the listRMBPrices array. Rate is a float and every other field is a string.
 */
package com.pelviren.finance.net;

public class RmbPrice {
    public String symbol;
    public String name;
    public String date;
    public String unit;
    public float rate;
}
