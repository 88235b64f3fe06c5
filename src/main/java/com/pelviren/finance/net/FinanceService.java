/*
 * Declares the backend's HTTP GET endpoints, which Retrofit turns into requests against
 * ApiClient's endpoint. Each method returns void and delivers the parsed body, or an error,
 * asynchronously through its final Callback. The Callback's type argument picks the class the
 * converter fills. Each annotated parameter becomes a query pair, in parameter order, and Retrofit
 * drops any pair whose value is null. Every method sends s, time and key. ApiClient can back this
 * interface with a JSON or an XML converter, so response classes must fit whichever converter the
 * caller uses.
 */
package com.pelviren.finance.net;

import com.pelviren.finance.a1003.model.GoldShop;
import com.pelviren.finance.analyst.model.AnalystAnswer;
import com.pelviren.finance.analyst.model.AnalystListResponse;
import com.pelviren.finance.analyst.model.AnalystQA;
import com.pelviren.finance.m1005.model.FlashNews;
import com.pelviren.finance.m1006.model.CountryData;
import com.pelviren.finance.m1010.bean.Magazine;
import com.pelviren.finance.m1010.model.NewsResult;
import com.pelviren.finance.m1010.bean.RssResponse;
import com.pelviren.finance.news.model.NewsListResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FinanceService {

    /**
     * Sends info, content and contact as query values, so any free text travels in the URL. The
     * reply is a TextPair.
     */
    @GET("[xxxxxx]")
    public void createSuggest(
            @Query("s") String signature,
            @Query("platform") String platform,
            @Query("info") String info,
            @Query("content") String content,
            @Query("contact") String contact,
            @Query("time") String time,
            @Query("key") String key,
            Callback<TextPair> callback);

    /**
     * Takes no parameters besides s, time and key.
     */
    @GET("/15/financialplanner/expert_online.php")
    public void getAnalystList(
            @Query("s") String signature,
            @Query("time") String time,
            @Query("key") String key,
            Callback<AnalystListResponse> callback);

    /**
     * Paged by a string page value. Unlike getAnalyst, it names no expert.
     */
    @GET("/15/financialplanner/expert_allanswer.php")
    public void getAnalyst_QA(
            @Query("s") String signature,
            @Query("page") String page,
            @Query("time") String time,
            @Query("key") String key,
            Callback<AnalystQA> callback);

    /**
     * Uses the same paging as getAnalyst_QA, narrowed to one expertid.
     */
    @GET("/15/financialplanner/expert_answer.php")
    public void getAnalyst(
            @Query("s") String signature,
            @Query("expertid") String expertid,
            @Query("page") String page,
            @Query("time") String time,
            @Query("key") String key,
            Callback<AnalystAnswer> callback);

    /**
     * Sends package, platform and version. The UpdateInfo reply carries versionCode, type, url and
     * description.
     */
    @GET("/15/app/check.php")
    public void checkUpdate(
            @Query("s") String signature,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("version") String version,
            @Query("time") String time,
            @Query("key") String key,
            Callback<UpdateInfo> callback
    );

    /**
     * Saves an alert for one device and instrument. It sends excode and code with their names,
     * plus up, down and rate values, all as strings, so callers must format any numbers
     * themselves.
     */
    @GET("/15/warn/save.php")
    public void updatePriceAlert(
            @Query("s") String signature,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("device_token") String deviceToken,
            @Query("excode") String excode,
            @Query("excode_name") String excode_name,
            @Query("code") String code,
            @Query("code_name") String code_name,
            @Query("up") String up,
            @Query("down") String down,
            @Query("rate") String rate,
            @Query("time") String time,
            @Query("key") String key,
            Callback<TextPair> callback);

    /**
     * Fetches one alert by device_token, excode and code. The reply wraps an AlertInfo together
     * with a status string.
     */
    @GET("/15/warn/single.php")
    public void getSingleAlertInfo(
            @Query("s") String signature,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("device_token") String deviceToken,
            @Query("excode") String excode,
            @Query("code") String code,
            @Query("time") String time,
            @Query("key") String key,
            Callback<SingleAlertResult> callback);

    /**
     * Takes no excode or code, so the request names only the package, the platform and the device.
     */
    @GET("/15/warn/remove.php")
    public void removeAlertNotice(
            @Query("s") String signature,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("device_token") String deviceToken,
            @Query("time") String time,
            @Query("key") String key,
            Callback<TextPair> callback);


    /**
     * Lists the device's alerts as a PriceAlertList: a title plus AlertItem2 entries.
     */
    @GET("/15/warn/list.php")
    public void listPriceAlert(
            @Query("s") String signature,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("device_token") String deviceToken,
            @Query("time") String time,
            @Query("key") String key,
            Callback<PriceAlertList> callback);

    /**
     * Sends the same device fields as listPriceAlert plus an id, and replies with AlertMessage
     * notices.
     */
    @GET("/15/warn/notice.php")
    public void listAlertNotice(
            @Query("s") String signature,
            @Query("id") String id,
            @Query("package") String pkg,
            @Query("platform") String platform,
            @Query("device_token") String deviceToken,
            @Query("time") String time,
            @Query("key") String key,
            Callback<AlertNoticeList> callback);

    /**
     * Shares the parameters oid, nc and nid and the NewsResult reply with getOTCNews. Only the
     * path differs.
     */
    @GET("/15/oem/news.php")
    public void getNews(
            @Query("s") String signature,
            @Query("oid") String oid,
            @Query("nc") String nc,
            @Query("nid") String nid,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsResult> callback);

    /**
     * Takes id, publish and more as strings. Unlike most news calls, it replies with a
     * NewsListResponse rather than a NewsResult.
     */
    @GET("/15/capture/stock_news_flash.php")
    public void getA1024News(
            @Query("s") String signature,
            @Query("id") String id,
            @Query("publish") String publish,
            @Query("more") String more,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsListResponse> callback);

    /**
     * Like getNews, but scoped by excode and code instead of oid.
     */
    @GET("/15/exchange/news.php")
    public void getHQNews(
            @Query("s") String signature,
            @Query("excode") String excode,
            @Query("code") String code,
            @Query("nc") String nc,
            @Query("nid") String nid,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsResult> callback);

    /**
     * Pages by last rather than nc and nid and adds cid, yet still parses into NewsResult.
     */
    @GET("/15/content/wen/news.php")
    public void getHQNews_yb(
            @Query("s") String signature,
            @Query("oid") String oid,
            @Query("cid") String cid,
            @Query("last") String last,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsResult> callback);

    /**
     * Has the same query and reply shape as getNews, under another path.
     */
    @GET("/15/otcbeta/news.php")
    public void getOTCNews(
            @Query("s") String signature,
            @Query("oid") String oid,
            @Query("nc") String nc,
            @Query("nid") String nid,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsResult> callback);

    /**
     * The reply uses the ListResponse envelope, so the Magazine items sit under its list key.
     */
    @GET("/15/content/paper/list.php")
    public void listMagzine(
            @Query("s") String signature,
            @Query("time") String time,
            @Query("key") String key,
            Callback<ListResponse<Magazine>> callback);

    /**
     * Items arrive under news in NewsResponse2, together with a timestamp string.
     */
    @GET("/15/content/paper/news.php")
    public void listMagzineNews(
            @Query("s") String signature,
            @Query("oid") String oid,
            @Query("pid") String pid,
            @Query("nid") String nid,
            @Query("time") String time,
            @Query("key") String key,
            Callback<NewsResponse2<PaperArticle>> callback);

    /**
     * Sends the rss value and parses the reply into RssResponse.
     */
    @GET("/15/content/paper/me.php")
    public void orderedMagzine(
            @Query("s") String signature,
            @Query("rss") String rss,
            @Query("time") String time,
            @Query("key") String key,
            Callback<RssResponse> callback);

    /**
     * Sends pid and a type value. The reply is a TextPair.
     */
    @GET("/15/content/paper/rss.php")
    public void recordOrder(
            @Query("s") String signature,
            @Query("pid") String pid,
            @Query("type") String type,
            @Query("time") String time,
            @Query("key") String key,
            Callback<TextPair> callback);


    /**
     * The reply uses the ApiResponse envelope, with CountryData items under data.
     */
    @GET("/15/w/countrydata.php")
    public void listCountryData(
            @Query("s") String signature,
            @Query("time") String time,
            @Query("key") String key,
            Callback<ApiResponse<CountryData>> callback);

    /**
     * Parses the whole reply into GoldShop, with no envelope class.
     */
    @GET("/15/w/gold_brand.php")
    public void listGoldShop(
            @Query("s") String signature,
            @Query("time") String time,
            @Query("key") String key,
            Callback<GoldShop> callback);


    /**
     * With the JSON converter, this expects a bare array at the top level, parsed into RmbPrice
     * objects. An object-shaped reply fails to parse.
     */
    @GET("/15/w/forex.php")
    public void listRMBPrices(
            @Query("s") String signature,
            @Query("time") String time,
            @Query("key") String key,
            Callback<ArrayList<RmbPrice>> callback);

    /**
     * Also expects a bare top-level array. The first value is named token here but is still sent
     * as s.
     */
    @GET("/15/w/live.php")
    public void freshNews(
            @Query("s") String token,
            @Query("nid") String nid,
            @Query("time") String time,
            @Query("key") String key,
            Callback<ArrayList<FlashNews>> callback);


}
