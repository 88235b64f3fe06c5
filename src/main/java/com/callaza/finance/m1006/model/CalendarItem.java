/*
 * One entry of a day's calendar. CalendarAdapter shows its publish time, title, previous, forecast
 * and actual values, and a tapped row hands its id and title to the host.
 */
package com.callaza.finance.m1006.model;

public class CalendarItem {
    private String id;
    private String title;
    private String publishTime;
    private String previous;
    private String forecast;
    private String actual;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPrevious() {
        return previous;
    }

    public String getForecast() {
        return forecast;
    }

    public String getActual() {
        return actual;
    }
}
