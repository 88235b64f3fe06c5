/*
 * Models a news-list response: top-level code, msg and timestamp strings plus a list of News
 * items, with Gson mapping JSON keys to fields through @SerializedName or the field name itself.
 * Both classes implement Serializable, so a whole response or a single item can be written out as
 * one object; News also carries readState, NewsColumn and pid, which have no annotation and are
 * filled by name or through their setters.
 */
package com.callaza.finance.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {

    public String code;
    public String msg;
    public String timestamp;

    public List<News> news;

    @Override
    public String toString() {
        // Prints news=null when news is null, such as for a response with no news key.
        return "code=" + code + "   msg=" + msg + "   timestamp=" + timestamp + "   news=" + news;
    }

    /**
     * Returns the news field itself, not a copy, so edits to the returned list change this
     * response; returns null when news is null.
     */
    public List<News> getList() {
        return news;
    }

    /**
     * Each annotated field takes a JSON key with a different name, so for example the key publish
     * fills NewsTime; renaming a Java field keeps the mapping, but changing an annotation value
     * breaks it.
     */
    public static class News implements Serializable {
        @SerializedName("oid")
        public String oid;

        @SerializedName("nid")
        public String NewsID;

        @SerializedName("title")
        public String NewsTitle;

        @SerializedName("publish")
        public String NewsTime;

        @SerializedName("picture")
        public String FirstColImage;

        /**
         * Starts at 0 and stays 0 when the JSON has no readState key, since Gson keeps the
         * initializer value for a class with a no-argument constructor.
         */
        public int readState = 0;

        public String NewsColumn;

        public String pid;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getNewsID() {
            return NewsID;
        }

        public void setNewsID(String newsID) {
            NewsID = newsID;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }

        public String getNewsTime() {
            return NewsTime;
        }

        public void setNewsTime(String newsTime) {
            NewsTime = newsTime;
        }

        public String getFirstColImage() {
            return FirstColImage;
        }

        public void setFirstColImage(String firstColImage) {
            FirstColImage = firstColImage;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public String getNewsColumn() {
            return NewsColumn;
        }

        public void setNewsColumn(String newsColumn) {
            NewsColumn = newsColumn;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        @Override
        public String toString() {
            return "News{" +
                    "oid='" + oid + '\'' +
                    ", NewsID='" + NewsID + '\'' +
                    ", NewsTitle='" + NewsTitle + '\'' +
                    ", NewsTime='" + NewsTime + '\'' +
                    ", FirstColImage='" + FirstColImage + '\'' +
                    ", readState=" + readState +
                    ", NewsColumn='" + NewsColumn + '\'' +
                    '}';
        }
    }
}
