package com.callaza.finance.m1006.model;

/**
 * Holds one bank-rate row as nine strings: country, item, current, publish time, next publish
 * time, previous, rate, forecast and cpi. The class has only getters, each returning its field
 * unchanged, and no setters or constructor that takes values.
 */
public class BankData {
    private String country;
    private String item;
    private String current;
    private String publishTime;
    private String nextPublishTime;
    private String previous;
    private String rate;
    private String forecast;
    private String cpi;

    public String getCountry() {
        return country;
    }

    public String getItem() {
        return item;
    }

    public String getCurrent() {
        return current;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getNextPublishTime() {
        return nextPublishTime;
    }

    public String getPrevious() {
        return previous;
    }

    public String getRate() {
        return rate;
    }

    public String getForecast() {
        return forecast;
    }

    public String getCpi() {
        return cpi;
    }
}
