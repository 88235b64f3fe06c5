/*
 * Gson maps the JSON keys code, timestamp and rss onto these fields, with rss becoming rssItems.
 */
package com.pelviren.finance.m1010.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssResponse {
    @SerializedName("code")
    public String code;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("rss")
    public List<Magazine> rssItems;
}
