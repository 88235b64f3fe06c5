/*
 * Small network helpers: a short toast, a check for an active network, and a blocking HTTP GET
 * through the Apache HttpClient that returns the response body as one string. httpGet is an
 * instance method that does network I/O, so it belongs off the main thread, as in TimeSyncTask's
 * background work.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HttpUtils {
    /**
     * 使用Toast输出信息信息，在主线程中不需要使用Handler
     *
     * @param ctx   Context上下文
     * @param paras 消息内容
     */
    public static void showToast(Context ctx, String paras) {

        Toast.makeText(ctx, paras, Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns false for a null context or when there is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 最普通的HTTPGET方法，返回字符串结果
     *
     * @param url 请求的url地址
     * @return 返回字符串
     */
    public String httpGet(String url) {
        // Stays "" for any non-200 status or I/O failure, so callers cannot tell an empty body
        // from an error.
        String result = "";
        org.apache.http.client.methods.HttpGet httpRequest = new org.apache.http.client.methods.HttpGet(url);
        org.apache.http.impl.client.DefaultHttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
        // routed by the system proxy settings, as the platform's own DefaultHttpClient is
        httpclient.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
        try {
            // Both the connect timeout and the socket read timeout are 30000 ms.
            org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
            org.apache.http.params.HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
            org.apache.http.HttpResponse httpResponse = httpclient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                // Lines are joined without separators, so a body "12\n34\n" becomes "1234" before
                // trimming.
                for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                    builder.append(s);
                }
                result = builder.toString().trim();
                httpRequest.abort();
                reader.close();
            }
        } catch (org.apache.http.client.ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each call builds its own client, and shutting down its connection manager here
            // releases its connections whether or not the request succeeded.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }
}
