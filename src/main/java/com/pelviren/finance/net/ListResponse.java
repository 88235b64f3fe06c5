/*
 * Generic envelope holding a code string and a list of T under the list key.
 */
package com.pelviren.finance.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("list")
    public List<T> list;
}
