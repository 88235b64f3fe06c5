/*
 * Retrofit interface for one asynchronous GET request: five query parameters go out, and a list of
 * MarketItem, or an error, comes back to the trailing Callback.
 */
package com.pelviren.finance.m1010.api;

import com.pelviren.finance.m1010.bean.MarketItem;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PriceApi {
    @GET("/custom.php")
    void priceResponse(
            @Query("excode") String excode,
            @Query("code") String code,
            @Query("time") String time,
            @Query("token") String token,
            @Query("key") String key,
            Callback<ArrayList<MarketItem>> callback
    );
}
