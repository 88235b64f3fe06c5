/*
 * Declares the backend's HTTP GET calls as a Retrofit interface, which ApiClient turns into
 * working proxies. Each call is asynchronous: it returns void and hands the parsed body or a
 * RetrofitError to the Callback passed last. Every method sends the s, time and key query
 * parameters, plus its own fields such as device token, exchange code or paging values. One
 * interface serves both a default-converter adapter and an XML adapter, so each Callback's
 * response class must suit the converter of the proxy it is called on.
 */
package com.callaza.finance.a0000.network;

import com.pelviren.finance.a1003.model.GoldShop;
import com.callaza.finance.a1007.model.AnalystAnswer;
import com.callaza.finance.a1007.model.AnalystList;
import com.callaza.finance.a1007.model.AnalystQaList;
import com.callaza.finance.a1024.data.A1024NewsResponse;
import com.callaza.finance.m1005.model.LiveNews;
import com.callaza.finance.m1006.model.BankData;
import com.callaza.finance.m1006.model.CalendarForecast;
import com.callaza.finance.m1006.model.CalendarItem;
import com.callaza.finance.m1006.model.CountryData;
import com.callaza.finance.m1006.model.UsaData;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.callaza.finance.m1010.data.RssList;
import com.callaza.finance.m1010.data.RssOrderNews;
import com.pelviren.finance.net.AlertNoticeList;
import com.pelviren.finance.net.ApiResponse;
import com.pelviren.finance.net.ListResponse;
import com.pelviren.finance.net.PaperArticle;
import com.pelviren.finance.net.PriceAlertList;
import com.pelviren.finance.net.Ranking;
import com.pelviren.finance.net.RmbPrice;
import com.pelviren.finance.net.SingleAlertResult;
import com.pelviren.finance.net.TextPair;
import com.pelviren.finance.net.UpdateInfo;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {

    @GET("/15/app/check.php")
    void checkUpdate(@Query("s") String s,
                     @Query("package") String packageName,
                     @Query("platform") String platform,
                     @Query("version") String version,
                     @Query("time") String time,
                     @Query("key") String key,
                     Callback<UpdateInfo> cb);

    /**
     * The Java parameter id is sent as excode and idName as excode_name. The values up, down and
     * rate are passed through as strings, with no check here, and the reply is read into a
     * TextPair.
     */
    @GET("/15/warn/save.php")
    void updatePriceAlert(@Query("s") String s,
                          @Query("package") String packageName,
                          @Query("platform") String platform,
                          @Query("device_token") String deviceToken,
                          @Query("excode") String id,
                          @Query("excode_name") String idName,
                          @Query("code") String code,
                          @Query("code_name") String codeName,
                          @Query("up") String up,
                          @Query("down") String down,
                          @Query("rate") String rate,
                          @Query("time") String time,
                          @Query("key") String key,
                          Callback<TextPair> cb);

    /**
     * Lists alerts for one device token; unlike updatePriceAlert, it sends no exchange or code
     * filter.
     */
    @GET("/15/warn/list.php")
    void listPriceAlert(@Query("s") String s,
                        @Query("package") String packageName,
                        @Query("platform") String platform,
                        @Query("device_token") String deviceToken,
                        @Query("time") String time,
                        @Query("key") String key, Callback<PriceAlertList> cb);

    /**
     * Selects by the same excode and code pair that updatePriceAlert sends, for one device token.
     */
    @GET("/15/warn/single.php")
    void getSingleAlertInfo(@Query("s") String s,
                            @Query("package") String packageName,
                            @Query("platform") String platform,
                            @Query("device_token") String deviceToken,
                            @Query("excode") String id,
                            @Query("code") String code,
                            @Query("time") String time,
                            @Query("key") String key, Callback<SingleAlertResult> cb);

    /**
     * Adds an id to the device identity fields, whereas removeAlertNotice sends no id at all.
     */
    @GET("/15/warn/notice.php")
    void listAlertNotice(@Query("s") String s,
                         @Query("id") String id,
                         @Query("package") String packageName,
                         @Query("platform") String platform,
                         @Query("device_token") String deviceToken,
                         @Query("time") String time,
                         @Query("key") String key, Callback<AlertNoticeList> cb);

    /**
     * Sends only the device identity, time and key, with no alert or notice id, and gets a
     * TextPair reply.
     */
    @GET("/15/warn/remove.php")
    void removeAlertNotice(@Query("s") String s,
                           @Query("package") String packageName,
                           @Query("platform") String platform,
                           @Query("device_token") String deviceToken,
                           @Query("time") String time,
                           @Query("key") String key, Callback<TextPair> cb);

    /**
     * The body is a bare array read into ArrayList<RmbPrice>, with no ApiResponse wrapper.
     */
    @GET("/15/w/forex.php")
    void listRMBPrices(@Query("s") String s,
                       @Query("time") String time,
                       @Query("key") String key, Callback<ArrayList<RmbPrice>> cb);

    /**
     * The date string is sent exactly as the caller formats it, and the CalendarItem entries come
     * back wrapped in ApiResponse.
     */
    @GET("/15/w/calendar.php")
    void calendar(@Query("s") String s,
                  @Query("date") String date,
                  @Query("time") String time,
                  @Query("key") String key, Callback<ApiResponse<CalendarItem>> cb);

    /**
     * Adds a type filter to the date; the Callback's generic type, here CalendarForecast, decides
     * how the items are parsed.
     */
    @GET("/15/w/calendar_forecast.php")
    void calendarForecast(@Query("s") String s,
                          @Query("type") String type,
                          @Query("date") String date,
                          @Query("time") String time,
                          @Query("key") String key, Callback<ApiResponse<CalendarForecast>> cb);

    /**
     * Takes no user or page argument and returns Ranking items in ApiResponse.
     */
    @GET("/15/m/simulated_trade/ranking.php")
    void listRanking(@Query("s") String s,
                     @Query("time") String time,
                     @Query("key") String key, Callback<ApiResponse<Ranking>> cb);

    /**
     * The uid comes from userid and is sent with a token and the avatar value in the query string,
     * so the avatar must fit in a URL. Retrofit URL-encodes each value.
     */
    @GET("/15/m/user/modify_avatar.php")
    void modifyAvatar(@Query("s") String s,
                      @Query("uid") String userid,
                      @Query("avatar") String avatar,
                      @Query("token") String token,
                      @Query("time") String time,
                      @Query("key") String key, Callback<TextPair> cb);

    /**
     * listBank, listUSA and listCountryData share this shape: only the common fields are sent, and
     * each reply is an ApiResponse of its own item type.
     */
    @GET("/15/w/worldbank.php")
    void listBank(@Query("s") String s,
                  @Query("time") String time,
                  @Query("key") String key, Callback<ApiResponse<BankData>> cb);

    @GET("/15/w/usadata.php")
    void listUSA(@Query("s") String s,
                 @Query("time") String time,
                 @Query("key") String key, Callback<ApiResponse<UsaData>> cb);

    @GET("/15/w/countrydata.php")
    void listCountryData(@Query("s") String s,
                         @Query("time") String time,
                         @Query("key") String key, Callback<ApiResponse<CountryData>> cb);

    /**
     * Apart from the common fields only nid is sent, and the reply is a bare LiveNews array, like
     * listRMBPrices.
     */
    @GET("/15/w/live.php")
    void freshNews(@Query("s") String s,
                   @Query("nid") String nid,
                   @Query("time") String time,
                   @Query("key") String key, Callback<ArrayList<LiveNews>> cb);

    /**
     * The free-text content and contact values travel URL-encoded in the query string, and the
     * reply is a TextPair.
     */
    @GET("[xxxxxx]")
    void createSuggest(@Query("s") String s,
                       @Query("platform") String platform,
                       @Query("info") String info,
                       @Query("content") String content,
                       @Query("contact") String contact,
                       @Query("time") String time,
                       @Query("key") String key,
                       Callback<TextPair> cb);

    /**
     * The reply uses ListResponse, a different wrapper from ApiResponse, around RssList.
     */
    @GET("/15/content/paper/list.php")
    void listMagzine(@Query("s") String s,
                     @Query("time") String time,
                     @Query("key") String key,
                     Callback<ListResponse<RssList>> cb);

    /**
     * The Callback spells out the NewsResponse2 in the net package in full. The bare name
     * NewsResponse2 in this file is imported from m1010.bean and used by getNews and the other
     * news calls, and these are two different classes.
     */
    @GET("/15/content/paper/news.php")
    void listMagzineNews(@Query("s") String s,
                         @Query("oid") String oid,
                         @Query("pid") String pid,
                         @Query("nid") String nid,
                         @Query("time") String time,
                         @Query("key") String key,
                         Callback<com.pelviren.finance.net.NewsResponse2<PaperArticle>> cb);

    /**
     * Takes a single rss string, and the reply is read straight into RssOrderNews with no wrapper.
     */
    @GET("/15/content/paper/me.php")
    void orderedMagzine(@Query("s") String s,
                        @Query("rss") String rss,
                        @Query("time") String time,
                        @Query("key") String key,
                        Callback<RssOrderNews> cb);

    /**
     * Sends pid and type, and the reply is a TextPair, as with updatePriceAlert.
     */
    @GET("/15/content/paper/rss.php")
    void recordOrder(@Query("s") String s,
                     @Query("pid") String pid,
                     @Query("type") String type,
                     @Query("time") String time,
                     @Query("key") String key,
                     Callback<TextPair> cb);

    /**
     * All of id, publish and more are strings, and the reply is read into A1024NewsResponse.
     */
    @GET("/15/capture/stock_news_flash.php")
    void getA1024News(@Query("s") String s,
                      @Query("id") String id,
                      @Query("publish") String publish,
                      @Query("more") String more,
                      @Query("time") String time,
                      @Query("key") String key, Callback<A1024NewsResponse> cb);

    /**
     * getNews, getHQNews and getOTCNews page with nc and nid and share the imported NewsResponse2
     * reply. getHQNews sends excode and code where the others send oid.
     */
    @GET("/15/oem/news.php")
    void getNews(@Query("s") String s,
                 @Query("oid") String oid,
                 @Query("nc") String nc,
                 @Query("nid") String nid,
                 @Query("time") String time,
                 @Query("key") String key, Callback<NewsResponse2> cb);

    @GET("/15/exchange/news.php")
    void getHQNews(@Query("s") String s,
                   @Query("excode") String excode,
                   @Query("code") String code,
                   @Query("nc") String nc,
                   @Query("nid") String nid,
                   @Query("time") String time,
                   @Query("key") String key, Callback<NewsResponse2> cb);

    /**
     * Unlike the other news calls, this one pages with cid and last instead of nc and nid, yet
     * reads into the same NewsResponse2.
     */
    @GET("/15/content/wen/news.php")
    void getHQNews_yb(@Query("s") String s,
                      @Query("oid") String oid,
                      @Query("cid") String cid,
                      @Query("last") String last,
                      @Query("time") String time,
                      @Query("key") String key, Callback<NewsResponse2> cb);

    @GET("/15/otcbeta/news.php")
    void getOTCNews(@Query("s") String s,
                    @Query("oid") String oid,
                    @Query("nc") String nc,
                    @Query("nid") String nid,
                    @Query("time") String time,
                    @Query("key") String key, Callback<NewsResponse2> cb);

    /**
     * GoldShop comes from a different top-level package than the callaza models, and the reply is
     * that object directly.
     */
    @GET("/15/w/gold_brand.php")
    void listGoldShop(@Query("s") String s,
                      @Query("time") String time,
                      @Query("key") String key,
                      Callback<GoldShop> cb);

    @GET("/15/financialplanner/expert_online.php")
    void getAnalystList(@Query("s") String s,
                        @Query("time") String time,
                        @Query("key") String key,
                        Callback<AnalystList> cb);

    /**
     * The page number is a string, so the caller must format it.
     */
    @GET("/15/financialplanner/expert_allanswer.php")
    void getAnalyst_QA(@Query("s") String s,
                       @Query("page") String page,
                       @Query("time") String time,
                       @Query("key") String key,
                       Callback<AnalystQaList> cb);

    /**
     * The expertId parameter goes out as expertid, with page handled as in getAnalyst_QA.
     */
    @GET("/15/financialplanner/expert_answer.php")
    void getAnalyst(@Query("s") String s,
                    @Query("expertid") String expertId,
                    @Query("page") String page,
                    @Query("time") String time,
                    @Query("key") String key,
                    Callback<AnalystAnswer> cb);

}
