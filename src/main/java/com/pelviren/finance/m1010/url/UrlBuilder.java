/*
 * Builds signed detail URLs and loads images. Each build method reads a time string from
 * StringUtils.getTime using the stored context, hashes the ids concatenated with that time through
 * StringUtils.createKey, and appends oid, nid, pid where used, time and key as query parameters.
 * Because the key includes the time, a URL built later carries a different key even for the same
 * ids.
 */
package com.pelviren.finance.m1010.url;

import android.content.Context;
import android.widget.ImageView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.util2.StringUtils;
import com.bumptech.glide.f_2;
import com.fx678.shenyin7.finace.R;

public class UrlBuilder {

    private Context context;

    public UrlBuilder(Context context) {
        this.context = context;
    }


    public static void loadImage(Context context, String url, ImageView imageView, int default_img){
        // User Logo
        String finalurl = default_img == R.drawable.m1011_user_default_img ? url+"_100-100.jpg" : url;
        f_2.b(context).a(finalurl).a(default_img).a(imageView);
    }

    public String buildDetailUrl(String oid, String nid) {

        String time = StringUtils.getTime(context);
        String key = StringUtils.createKey(oid + nid + time);
        // oid must be non-null because equals is called on it; "101" picks the otcbeta path, and
        // every other oid picks the oem path.
        if (oid.equals("101")){
            return "http://news.example/15/otcbeta/detail.php?s=YOUR_SITE_KEY&"
                    + "oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
        }else{
            return "http://news.example/15/oem/detail.php?s=YOUR_SITE_KEY&"
                    + "oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + key;
        }	
    }

    public String buildPaperUrl(String oid, String pid,  String nid) {
        String time = StringUtils.getTime(context);
        // The paper key also covers pid, hashed as oid + pid + nid + time in that order.
        String key = StringUtils.createKey(oid + pid + nid + time);
            return "http://news.example/15/content/paper/detail.php?s=YOUR_SITE_KEY&"
                    + "oid=" + oid + "&pid=" + pid + "&nid=" + nid + "&time=" + time + "&key=" + key;
    }


    public String buildTopDetailUrl(String oid, String nid) {
        String time = StringUtils.getTime(context);
        String url = "http://news.example/15/oem/top_detail.php?s=YOUR_SITE_KEY&"
                + "oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + StringUtils.createKey(oid + nid + time);
        // Of the build methods, only the top-detail builder logs the URL it returns.
        MainApplication.log.debug("top news -> " + url);
        
        return url;

    }

    public String buildExchangeUrl(String oid, String nid) {
        String time = StringUtils.getTime(context);
        return "http://news.example/15/exchange/detail.php?s=YOUR_SITE_KEY&"
                + "oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + StringUtils.createKey(oid + nid + time);
    }

    public String buildWenUrl(String oid, String nid) {
        String time = StringUtils.getTime(context);
        return "http://news.example/15/content/wen/detail.php?s=YOUR_SITE_KEY&"
                + "oid=" + oid + "&nid=" + nid + "&time=" + time + "&key=" + StringUtils.createKey(oid + nid + time);
    }

}
