/*
 * Plain data holder of six public string fields describing one advert entry.
 */
package com.callaza.finance.a1005.model;

public class AdItem {
    public String key;
    public String title;
    public String content;
    public String image;
    public String type;
    public String url;
}
