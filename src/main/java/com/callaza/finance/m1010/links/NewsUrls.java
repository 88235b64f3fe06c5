/*
 * Builds signed detail-page URLs for several kinds of news content and loads images into
 * ImageViews with Glide. Each URL method reads one timestamp from StringUtils.getTimestamp and
 * joins its ids with that timestamp. It passes the result to StringUtils.createKey and sends the
 * ids, the timestamp and the key as query parameters. The Context given to the constructor is used
 * only to get the timestamp; the two static loaders take their own Context.
 */
package com.callaza.finance.m1010.links;

import android.content.Context;
import android.widget.ImageView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.a1007.image.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fx678.shenyin7.finace.R;

public class NewsUrls {

    private Context context;

    public NewsUrls(Context context) {
        this.context = context;
    }

    /**
     * When the placeholder is the default avatar drawable, the suffix is appended, so a url of
     * img/u1 loads img/u1_100-100.jpg; any other placeholder loads the url unchanged.
     */
    public static void loadThumb(Context context, String url, ImageView imageView, int placeholder) {

        // user avatars load the 100-100 variant of the image
        if(placeholder == R.drawable.m2002_user_default_img){
            url += "_100-100.jpg";
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .into(imageView);
    }

    public static void loadImageTransformed(Context context, String url, ImageView imageView, int placeholder, boolean isBlur){

        // isBlur adds a BlurTransformation; otherwise the same request runs without a transform.
        if (isBlur){
            Glide.with(context).load(url).placeholder(placeholder)
                    .transform(new BitmapTransformation[]{new BlurTransformation(context)})
                    .into(imageView);
        }
        else {
            Glide.with(context).load(url).placeholder(placeholder).into(imageView);
        }
    }

    public String detailUrl(String oid, String nid) {

        // One timestamp feeds both the key input and the time parameter, so the two always match
        // within a URL.
        String timestamp = StringUtils.getTimestamp(context);

        String originKey = oid + nid + timestamp;
        String afterKey = StringUtils.createKey(originKey);

        // Only oid 101 uses the otcbeta path; a null oid throws NullPointerException here. With
        // oid 101 and nid 7, the key input is 1017 followed by the timestamp.
        if (oid.equals("101")) {
            return "http://news.example/15/otcbeta/detail.php?s=YOUR_APP_KEY" +
                    "&oid=" + oid +
                    "&nid=" + nid +
                    "&time=" + timestamp +
                    "&key=" + afterKey;
        }
        else {
            return "http://news.example/15/oem/detail.php?s=YOUR_APP_KEY" +
                    "&oid=" + oid +
                    "&nid=" + nid +
                    "&time=" + timestamp +
                    "&key=" + afterKey;
        }
    }

    //纸媒专用 ——
    public String paperDetailUrl(String oid, String pid, String nid) {

        String timestamp = StringUtils.getTimestamp(context);

        // pid sits between oid and nid in the key input, the same order as in the query string.
        String originKey = oid + pid + nid + timestamp;
        String afterKey = StringUtils.createKey(originKey);

        return "http://news.example/15/content/paper/detail.php?s=YOUR_APP_KEY" +
                "&oid=" + oid +
                "&pid=" + pid +
                "&nid=" + nid +
                "&time=" + timestamp +
                "&key=" + afterKey;
    }

    public String topDetailUrl(String oid, String nid) {

        String timestamp = StringUtils.getTimestamp(context);

        String originKey = oid + nid + timestamp;
        String afterKey = StringUtils.createKey(originKey);

        String url =  "http://news.example/15/oem/top_detail.php?s=YOUR_APP_KEY" +
                "&oid=" + oid +
                "&nid=" + nid +
                "&time=" + timestamp +
                "&key=" + afterKey;

        // Logs the full URL, including the key and the timestamp, at debug level before returning
        // it.
        MainApplication.log.debug("top news -> " + url);

        return url;
    }

    public String exchangeDetailUrl(String oid, String nid) {

        String timestamp = StringUtils.getTimestamp(context);

        String originKey = oid + nid + timestamp;
        String afterKey = StringUtils.createKey(originKey);

        return "http://news.example/15/exchange/detail.php?s=YOUR_APP_KEY" +
                "&oid=" + oid +
                "&nid=" + nid +
                "&time=" + timestamp +
                "&key=" + afterKey;
    }

    public String wenDetailUrl(String oid, String nid){
        String timestamp = StringUtils.getTimestamp(context);

        String originKey = oid + nid + timestamp;
        String afterKey = StringUtils.createKey(originKey);

        return "http://news.example/15/content/wen/detail.php?s=YOUR_APP_KEY" +
                "&oid=" + oid +
                "&nid=" + nid +
                "&time=" + timestamp +
                "&key=" + afterKey;
    }

}
