/*
 * Wraps a news list response: status code, message, timestamp and the list of News items.
 */
package com.pelviren.finance.m1010.bean;

import java.io.Serializable;
import java.util.List;

public class NewsResponse2 implements Serializable {
    public String code;
    public String msg;
    public String timestamp;
    public List<News> news;

    public List<News> getNews() {
        return news;
    }

    @Override
    public String toString() {
        // news.toString() is called directly, so a null news list makes this throw
        // NullPointerException.
        String str = "code=" + code + "   msg=" + msg + "   timestamp=" + timestamp + "   news=" + news.toString();
        return str;
    }
}
