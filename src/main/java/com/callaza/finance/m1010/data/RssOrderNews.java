/*
 * Top-level response carrying a status code, a message, a timestamp and the list of RssList
 * entries under the key rss.
 */
package com.callaza.finance.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssOrderNews {

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("rss")
    public List<RssList> rss;

}
