/*
 * Holds six string fields about an avatar: state, url, title, original, type and size. Only state
 * and url have getters; the other four are set and then appear only through toString, which quotes
 * each value.
 */
package com.callaza.finance.mxxxx.user;

public class UserAvatar {

private String state;
private String url;
private String title;
private String original;
private String type;
private String size;

public String getState() {
return state;
}

public void setState(String state) {
this.state = state;
}

public String getUrl() {
return url;
}

public void setUrl(String url) {
this.url = url;
}

public void setTitle(String title) {
this.title = title;
}

public void setOriginal(String original) {
this.original = original;
}

public void setType(String type) {
this.type = type;
}

public void setSize(String size) {
this.size = size;
}

@Override
public String toString() {
return "UserAvatar{" +
"state='" + state + '\'' +
", url='" + url + '\'' +
", title='" + title + '\'' +
", original='" + original + '\'' +
", type='" + type + '\'' +
", size='" + size + '\'' +
'}';
}
}
