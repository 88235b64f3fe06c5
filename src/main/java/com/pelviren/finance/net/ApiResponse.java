/*
 * Generic JSON envelope: a string code and msg, plus a data array of T.
 */
package com.pelviren.finance.net;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiResponse<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public ArrayList<T> data;
}
