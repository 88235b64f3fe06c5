/*
 * Builds one shared Retrofit adapter and an OkHttp client with 300-second read and connect
 * timeouts when the class loads, then hands out ApiService proxies bound to one endpoint.
 * getService uses the shared adapter's default conversion; getXmlService builds a fresh adapter
 * with a SimpleXML converter on every call.
 */
package com.callaza.finance.a0000.network;

import com.mobprofs.retrofit.converters.SimpleXmlConverter;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;

public class ApiClient {
    private static final RestAdapter restAdapter;
    /**
     * Read only when an adapter is built, so a change after class load reaches only adapters that
     * getXmlService builds later.
     */
    public static RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
    public final static OkHttpClient httpClient;

    static {
        httpClient = new OkHttpClient();
        httpClient.setReadTimeout(300L, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(300L, TimeUnit.SECONDS);
        restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://htmdata.example")
                .build();
    }

    public static ApiService getService() {
        return restAdapter.create(ApiService.class);
    }

    public static ApiService getXmlService() {
        return new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://htmdata.example")
                .setConverter(new SimpleXmlConverter())
                .build()
                .create(ApiService.class);
    }
}
