/*
 * Holds one market quote row: codes, display names, a decimal count and price fields, kept as
 * strings exactly as received. Only name, last, upDown and upDownRate can be changed through this
 * class. All other fields are read-only here.
 */
package com.pelviren.finance.m1010.bean;

public class MarketItem {
    private String code;
    private String name;
    private String exName;
    /**
     * Number of decimal places as an int, 0 unless set; the string prices below are not rounded or
     * formatted to it here.
     */
    private int decimal;
    /**
     * Prices and changes are strings, so any comparison or arithmetic needs parsing first, and an
     * empty or null value must be handled by the caller.
     */
    private String last;
    private String open;
    private String high;
    private String low;
    private String lastClose;
    private String upDown;
    private String upDownRate;
    private String time;
    private String pStart;
    private String pMiddle;
    private String pEnd;
    private String pDraw;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExName() {
        return exName;
    }

    public int getDecimal() {
        return decimal;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getLastClose() {
        return lastClose;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

    public String getTime() {
        return time;
    }

    public String getPStart() {
        return pStart;
    }

    public String getPMiddle() {
        return pMiddle;
    }

    public String getPEnd() {
        return pEnd;
    }

    public String getPDraw() {
        return pDraw;
    }
}
