/*
 * Builds Retrofit proxies of FinanceService against one endpoint. It offers either a shared JSON
 * adapter created at class load or a fresh XML-converting adapter built on each call.
 */
package com.pelviren.finance.net;

import com.mobprofs.retrofit.converters.SimpleXmlConverter;
import com.squareup.a.ai;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RestAdapter.LogLevel;

public class ApiClient {

    public static final ai httpClient = new ai();
    public static LogLevel logLevel = LogLevel.NONE;

    static {
        httpClient.b(300L, TimeUnit.SECONDS);
        httpClient.a(300L, TimeUnit.SECONDS);
    }

    /**
     * This adapter reads logLevel during class initialization. Later changes to logLevel therefore
     * reach only adapters built by createXmlService.
     */
    private static final RestAdapter restAdapter = new RestAdapter.Builder()
            .setLogLevel(logLevel)
            .setEndpoint("http://data.example")
            .build();

    public static FinanceService createFinanceService() {
        return restAdapter.create(FinanceService.class);
    }

    /**
     * Builds a new adapter on each call. Responses go through SimpleXmlConverter instead of the
     * default JSON converter.
     */
    public static FinanceService createXmlService() {
        return new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://data.example")
                .setConverter(new SimpleXmlConverter())
                .build().create(FinanceService.class);
    }
}
