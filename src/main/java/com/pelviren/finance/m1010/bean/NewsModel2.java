/*
 * Plain value object for a news item with private fields behind getters and setters; unlike News
 * it carries newsType, names the picture newsImage and has no Gson annotations. Being
 * Serializable, instances can go through Java object serialization, which works here because every
 * field is a String or an int.
 */
package com.pelviren.finance.m1010.bean;

import java.io.Serializable;

public class NewsModel2 implements Serializable {
    private String oid;
    private String newsType;
    private String newsId;
    private String newsTitle;
    private String newsTime;
    private String newsImage;
    private String newsColumn;
    /**
     * Starts at 0 and is changed only through setReadState.
     */
    private int readState;

    public String getOid() {
        return oid;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsColumn() {
        return newsColumn;
    }

    public void setNewsColumn(String newsColumn) {
        this.newsColumn = newsColumn;
    }

    /**
     * newsType is left out of this text, while readState is included.
     */
    @Override
    public String toString() {
        return "NewsModel{" +
                "oid='" + oid + '\'' +
                ", news_id='" + newsId + '\'' +
                ", news_title='" + newsTitle + '\'' +
                ", news_time='" + newsTime + '\'' +
                ", news_image='" + newsImage + '\'' +
                ", news_column='" + newsColumn + '\'' +
                ", readstate=" + readState +
                '}';
    }
}
