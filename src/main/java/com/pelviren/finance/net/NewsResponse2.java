/*
 * Generic envelope with a code, a list of T under news, and a timestamp string.
 */
package com.pelviren.finance.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponse2<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("news")
    public List<T> news;
    @SerializedName("timestamp")
    public String timestamp;
}
