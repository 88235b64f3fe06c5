/*
 * Holds one newsconfig row as NewsDao reads it: configId from _id, newsType the unique key that
 * saveNewsConfigs updates by, newsName the label the adapters show, checked the _ischecked flag,
 * and position the _position sort key.
 */
package com.pelviren.finance.m1010.bean;

public class NewsConfig2 {
    public int configId;
    public String newsType;
    public String newsName;
    public boolean checked;
    /**
     * saveNewsConfigs writes the list index as _position rather than this field.
     */
    public int position;

    public String getNewsType() {
        return newsType;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNewsName() {
        return newsName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNewsName(String newsName) {
        this.newsName = newsName;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public String toString() {
        return "NewsConfig{" + "id=" + configId + ", news_type='" + newsType + '\'' + ", news_name='" + newsName + '\'' + ", isChecked=" + checked + ", position=" + position + '}';
    }
}
