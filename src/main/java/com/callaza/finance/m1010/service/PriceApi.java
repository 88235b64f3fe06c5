/*
 * Declares a Retrofit GET to /custom.php with excode, code, time, token and key as query
 * parameters. The list of Price results comes back asynchronously through the Callback.
 */
package com.callaza.finance.m1010.service;

import com.callaza.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PriceApi {

    @GET("/custom.php")
    void priceResponse(@Query("excode") String excode,
                       @Query("code") String code,
                       @Query("time") String time,
                       @Query("token") String token,
                       @Query("key") String key,
                       Callback<ArrayList<Price>> cb);

}
