package com.callaza.finance.a1024.data;

import java.util.List;

/**
 * stock_news_flash.php: stock news flashes, newest first.
 */
public class A1024NewsResponse {
    public String code;
    public List<News> data;

    public static class News {
        public String id;
        public String title;
        public String publish;
    }
}
