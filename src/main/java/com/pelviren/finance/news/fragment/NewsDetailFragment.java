/*
 * Shows one article in a WebView created in code. onCreateView reads news_column, oid, pid and
 * news_id from the arguments, passes the column to the host, and loads the address chosen by
 * articleUrl. The host activity must implement MessageCallback, because onAttach casts to it.
 * Arguments must be set before the view is created.
 */
package com.pelviren.finance.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.callaza.finance.m1010.links.NewsUrls;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.m1010.api.MessageCallback;

/**
 * 新闻详情页：用 WebView 打开一篇文章（地址由 NewsUrls 按栏目签名生成），字号取自设置（0..4）
 */
public class NewsDetailFragment extends Fragment {
    /** 字号 0..4 对应的缩放百分比 */
    static final int[] TEXT_ZOOM = {80, 90, 100, 115, 130};

    private MessageCallback host;
    WebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String column = args.getString("news_column");
        host.showMessage(column);
        webView = new WebView(getActivity());
        // The stored size indexes TEXT_ZOOM directly, so it must be 0..4; for example, 2 gives
        // 100%.
        webView.getSettings().setTextZoom(TEXT_ZOOM[LoginPrefs.getWebViewTextSize(getActivity())]);
        webView.loadUrl(articleUrl(column, args.getString("oid"), args.getString("pid"), args.getString("news_id")));
        return webView;
    }

    /** 纸媒、交易所、文交所新闻各有自己的详情地址，其余按 oid 走 oem / otcbeta */
    final String articleUrl(String column, String oid, String pid, String nid) {
        NewsUrls urls = new NewsUrls(getActivity());
        // Comparing on the literal means a null column falls through to detailUrl; pid is used
        // only for paper articles.
        if ("news_column_magzine".equals(column)) {
            return urls.paperDetailUrl(oid, pid, nid);
        } else if ("column_hq_news".equals(column)) {
            return urls.exchangeDetailUrl(oid, nid);
        } else if ("column_hq_news_yb".equals(column)) {
            return urls.wenDetailUrl(oid, nid);
        }
        return urls.detailUrl(oid, nid);
    }
}
