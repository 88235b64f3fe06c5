/*
 * Holds a version string, a list of NewsItem entries, and a code and message pair.
 */
package com.callaza.finance.a1005.model;

import com.pelviren.finance.home.model.NewsItem;

import java.util.List;

public class HomeData {
    public String version;
    public List<NewsItem> items;

    public String code;
    public String message;
}
