/*
 * Volley request that fetches a response body as text and hands it to a String listener. Volley
 * calls parseNetworkResponse on its network thread to decode the bytes. It then passes the result
 * to deliverResponse, which casts it back to String and forwards it through deliverString.
 */
package com.pelviren.finance.ui;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class AdConfigRequest extends Request {
    private final Response.Listener<String> listener;

    public AdConfigRequest(String urlStr, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, urlStr, listener, errorListener);
    }

    public AdConfigRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers. If that name is not a
            // supported encoding, it falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache entry is built from the response's own caching headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object o) {
        deliverString((String)o);
    }

    protected void deliverString(String response) {
        listener.onResponse(response);
    }
}
