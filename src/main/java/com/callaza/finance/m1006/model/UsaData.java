/*
 * One US data row: item, forecast, previous, actual, publish time and next publish time, all
 * strings read back through getters; the class has no setters.
 */
package com.callaza.finance.m1006.model;

public class UsaData {
    private String item;
    private String forecast;
    private String previous;
    private String actual;
    private String publishTime;
    private String nextPublishTime;

    public String getItem() {
        return item;
    }

    public String getForecast() {
        return forecast;
    }

    public String getPrevious() {
        return previous;
    }

    public String getActual() {
        return actual;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getNextPublishTime() {
        return nextPublishTime;
    }
}
