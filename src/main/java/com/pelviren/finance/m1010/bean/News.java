/*
 * Holds one news item. Gson fills oid, newsId, newsTitle, newsTime and firstColImage from the JSON
 * keys named in SerializedName, and pid, readState and newsColumn from keys matching their field
 * names when those are present. NewsDao.getKeptNews also builds instances from newskeeped rows,
 * setting every field except readState.
 */
package com.pelviren.finance.m1010.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable{
    @SerializedName("oid")
    public String oid;

    public String pid;

    @SerializedName("nid")
    public String newsId;

    @SerializedName("title")
    public String newsTitle;

    @SerializedName("publish")
    public String newsTime;

    @SerializedName("picture")
    public String firstColImage;

    /**
     * Starts at 0 unless deserialized or set through setReadState.
     */
    public int readState = 0;

    public String newsColumn;

    public String getNewsId() {
        return newsId;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setNewsColumn(String newsColumn) {
        this.newsColumn = newsColumn;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getFirstColImage() {
        return firstColImage;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setFirstColImage(String firstColImage) {
        this.firstColImage = firstColImage;
    }

    public String getNewsColumn() {
        return newsColumn;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * pid is left out of this text.
     */
    @Override
    public String toString() {
        return "News{" +
                "oid='" + oid + '\'' +
                ", NewsID='" + newsId + '\'' +
                ", NewsTitle='" + newsTitle + '\'' +
                ", NewsTime='" + newsTime + '\'' +
                ", FirstColImage='" + firstColImage + '\'' +
                ", readState=" + readState +
                ", NewsColumn='" + newsColumn + '\'' +
                '}';
    }
}
